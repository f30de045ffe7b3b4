/*
 * Static shortcut that passes a link to the shared detector and returns its VideoFound or
 * VideoNotFound result.
 */
package app.sync;

public abstract class VideoFinder {

    static {
        VideoCheckResult.VideoDetector detector = VideoCheckResult.DETECTOR;
    }

    public static VideoCheckResult findVideo(String videoLink) {
        return VideoCheckResult.DETECTOR.detect(videoLink);
    }
}
