/*
 * Classifies a link as a YouTube video, a Vimeo video or neither. VideoDetector tries the YouTube
 * pattern first and then the Vimeo one; for Vimeo it fetches the video's JSON record to read its
 * large thumbnail. Results are either VideoFound, carrying an id, a source name and a thumbnail
 * URL, or the singleton VideoNotFound. detect maps any exception, from a null link through to a
 * network or parsing error, to VideoNotFound.
 */
package app.sync;

import api.ApiFactory;
import app.support.ErrorReporter;

import com.cytaren.android.service.model.NoVideoIdFoundException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import app.logging.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public interface VideoCheckResult {

    public static final VideoCheckResult.VideoDetector DETECTOR = VideoCheckResult.VideoDetector.INSTANCE;

    public static final class VideoDetector {
        static final VideoDetector INSTANCE = new VideoDetector();
        private static final Pattern YOUTUBE_PATTERN;
        private static final Pattern VIMEO_PATTERN;

        private VideoDetector() {
        }

        /**
         * For Vimeo links this blocks, because the network fetch runs on the calling thread. It
         * throws when an id is empty or when the fetch or the JSON parsing fails, and detect
         * relies on these exceptions to report VideoNotFound.
         */
        private final VideoCheckResult parseVideo(String videoLink)
            throws NoVideoIdFoundException, IOException, JSONException {
         // return early if there is no video link
         if (videoLink == null) {
            return VideoCheckResult.VideoNotFound.INSTANCE;
         }
         // look for Youtube link
         Matcher matcher = YOUTUBE_PATTERN.matcher(videoLink);
         // find takes the first v= parameter after ? or &, ignoring case, up to the next & or #.
         // For example, a query of a=1&v=xy#t gives the id xy.
         if (matcher.find()) {
            String id = matcher.group(1);
            String thumbnail = "http://img.youtube.com/vi/" + id + "/0.jpg";
            // The group may match nothing, as in ?v=&t=5. That empty id throws, detect turns the
            // exception into VideoNotFound, and the thumbnail URL already built is discarded.
            if (id == null || id.isEmpty()) {
               throw new NoVideoIdFoundException("Failed to get videoId for Youtube video " + id);
            } else {
               return new VideoCheckResult.VideoFound(id, "YouTube", thumbnail);
            }
         }
         // look for Vimeo
         matcher = VIMEO_PATTERN.matcher(videoLink);
         String thumbnail;
         // A link that matches neither pattern ends here without any network call.
         if (!matcher.find()) {
            return VideoCheckResult.VideoNotFound.INSTANCE;
         } else {
            int groupId = -1;

            // finds the last matched group; the result is not used
            for (int groupIndex = matcher.groupCount(); groupId < 0 && groupIndex > 0; --groupIndex) {
               if (matcher.group(groupIndex) != null) {
                  groupId = groupIndex;
                  matcher.group(groupIndex);
               }
            }

            // The Vimeo pattern has three groups, and only the last one, the digits, is required,
            // so this reads the numeric id. A path of /m/42 or /42 gives 42.
            String videoId = matcher.group(matcher.groupCount());
            // thumbnail first holds the address of the JSON record, then is replaced by the
            // thumbnail_large value when the fetch succeeds.
            thumbnail = "http://vimeo.com/api/v2/video/" + videoId + ".json";

            try {
               // execute() performs the request synchronously, and the response code is logged
               // before the body is parsed.
               Response<String> response = ApiFactory.getPlainTextApi().fetch(thumbnail).execute();
               int code = response.code();
               String body = response.body();
               ErrorReporter.logResponseCode("CheckForVideoResult", code);
               // Expects a JSON array whose first element is an object with a thumbnail_large
               // string; any other shape throws JSONException.
               JSONObject objJSON = new JSONArray(body).getJSONObject(0);
               thumbnail = objJSON.getString("thumbnail_large");
               Intrinsics.checkNotNullExpressionValue(thumbnail, "getString(...)");
            } catch (IOException ex) {
               ExceptionLogger.logSwallowed(ex,
                   "CheckForVideoResult",
                   "Error downloading raw bookmark.");
               String message = "Failed to update thumbnail for vimeo video " + videoId;
               throw new IOException(message, ex);
            } catch (JSONException ex) {
               ExceptionLogger.logSwallowed(ex,
                   "CheckForVideoResult",
                   "Error downloading raw bookmark.");
               String message = "Failed to update thumbnail for vimeo video " + videoId;
               throw new JSONException(message, (Throwable)ex);
            }

            if (videoId == null) {
               throw new NoVideoIdFoundException("Failed to get videoId for Vimeo video " + videoId);
            }

            return new VideoCheckResult.VideoFound(videoId, "Vimeo", thumbnail);
         }
      }

      /**
       * Public entry point. Catching Exception covers the checked NoVideoIdFoundException,
       * IOException and JSONException as well as unchecked exceptions.
       */
      public final VideoCheckResult detect(String videoLink) {
         VideoCheckResult result;
         try {
            result = parseVideo(videoLink);
         } catch (Exception e) {
            result = VideoCheckResult.VideoNotFound.INSTANCE;
         }

         return result;
      }

        static {
            // Flag 2 is Pattern.CASE_INSENSITIVE, so V= and VIMEO.COM also match. Both patterns
            // are compiled once, when the class initializes.
            Pattern pattern = Pattern.compile("[\\?&]v=([^&#]*)", 2);
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
             YOUTUBE_PATTERN = pattern;
            pattern = Pattern.compile("(www\\.)?vimeo\\.com/(m/)?([0-9]+)", 2);
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
             VIMEO_PATTERN = pattern;
        }
    }


    /**
     * Carries the extracted id, the source name YouTube or Vimeo, and a thumbnail URL. All three
     * are non-null and take part in equals and hashCode.
     */
    public static final class VideoFound implements VideoCheckResult {
        private final String videoId;
        private final String videoSource;
        private final String videoThumbnail;

        public VideoFound(String videoId, String videoSource, String videoThumbnail) {
            Intrinsics.checkNotNullParameter(videoId, "videoId");
            Intrinsics.checkNotNullParameter(videoSource, "videoSource");
            Intrinsics.checkNotNullParameter(videoThumbnail, "videoThumbnail");
            this.videoId = videoId;
            this.videoSource = videoSource;
            this.videoThumbnail = videoThumbnail;
        }

        public final String getVideoId() {
            return videoId;
        }

        public final String getVideoSource() {
            return videoSource;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof VideoCheckResult.VideoFound)) {
                    return false;
                } else {
                    VideoCheckResult.VideoFound that = (VideoCheckResult.VideoFound)other;
                    if (!Intrinsics.areEqual(videoId, that.videoId)) {
                        return false;
                    } else if (!Intrinsics.areEqual(videoSource, that.videoSource)) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(videoThumbnail, that.videoThumbnail);
                    }
                }
            }
        }

        public int hashCode() {
            int result = videoId.hashCode();
            result = (result * 31 + videoSource.hashCode()) * 31;
            return result + videoThumbnail.hashCode();
        }

        public String toString() {
            return "VideoFound(videoId="
                + videoId
                + ", videoSource="
                + videoSource
                + ", videoThumbnail="
                + videoThumbnail
                + ")";
        }
    }
    /**
     * Single shared instance: equals accepts any VideoNotFound, and the hash code is a fixed
     * constant.
     */
    public static final class VideoNotFound implements VideoCheckResult {
        public static final VideoCheckResult.VideoNotFound INSTANCE = new VideoCheckResult.VideoNotFound();

        private VideoNotFound() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof VideoCheckResult.VideoNotFound;
            }
        }

        public int hashCode() {
            return 1937505830;
        }

        public String toString() {
            return "VideoNotFound";
        }
    }
}
