/*
 * Handles the session's custom skip commands and decides what connecting controllers may send.
 * onConnect extends the default session commands with the two skip commands so controllers can
 * issue them. onCustomCommand then matches the incoming action string and runs the matching
 * action. Every other callback method forwards to the interface default.
 */
package app.tts.session;

import android.content.Intent;
import android.os.Bundle;

import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import androidx.media3.common.Player;
import androidx.media3.common.Rating;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Session callback that runs the skip actions for the custom skip commands and
 * accepts controllers with those commands available.
 */
public final class SkipCommandCallback implements MediaSession.Callback {

	/**
	 * Both commands are granted to every connecting controller in onConnect.
	 */
	final SessionCommand backwardCommand;
	/**
	 * Both command fields are read only in onConnect, to grant the commands.
	 */
	final SessionCommand forwardCommand;
	/**
	 * Actions are invoked directly inside onCustomCommand; their return values are discarded.
	 */
	final Function0 onSkipBackward;
	final Function0 onSkipForward;

	/**
	 * Package-private; the session factory creates instances with the shared skip commands.
	 */
	SkipCommandCallback(
		SessionCommand backwardCommand,
		SessionCommand forwardCommand,
		Function0 onSkipBackward,
		Function0 onSkipForward
	) {
		this.backwardCommand = backwardCommand;
		this.forwardCommand = forwardCommand;
		this.onSkipBackward = onSkipBackward;
		this.onSkipForward = onSkipForward;
	}

	@Override
	public ListenableFuture onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
		Intrinsics.checkNotNullParameter(session, "session");
		Intrinsics.checkNotNullParameter(controller, "controller");
		Intrinsics.checkNotNullParameter(customCommand, "customCommand");
		Intrinsics.checkNotNullParameter(args, "args");
		// Matching uses the action string, not the stored command fields, so any command with one
		// of the two action names triggers its action.
		String commandName = customCommand.customAction;
		// Case labels are the string hash codes of the two action names; the equals check inside
		// each case rules out other strings with the same hash.
		switch (commandName.hashCode()) {
			case 1398130282:
				if (commandName.equals("ACTION_CUSTOM_SKIP_FORWARD")) {
					onSkipForward.invoke();
				}
				break;
			case 2031029438:
				if (commandName.equals("ACTION_CUSTOM_SKIP_BACKWARD")) {
					onSkipBackward.invoke();
				}
				break;
		}
		// Every custom command, known or not, gets an immediate success result; for an unknown
		// action nothing runs.
		ListenableFuture result = Futures.immediateFuture(new SessionResult(0));
		Intrinsics.checkNotNullExpressionValue(result, "immediateFuture(...)");
		return result;
	}

	/**
	 * This and the following overrides pass straight to the interface defaults and change no
	 * behavior.
	 */
	@Override
	public ListenableFuture onAddMediaItems(MediaSession session, MediaSession.ControllerInfo controller, List mediaItems) {
		return MediaSession.Callback.super.onAddMediaItems(session, controller, mediaItems);
	}

	@Override
	public ListenableFuture onSetRating(MediaSession session, MediaSession.ControllerInfo controller, String mediaId, Rating rating) {
		return MediaSession.Callback.super.onSetRating(session, controller, mediaId, rating);
	}

	@Override
	public void onDisconnected(MediaSession session, MediaSession.ControllerInfo controller) {
		MediaSession.Callback.super.onDisconnected(session, controller);
	}

	/**
	 * Overload without a media id, separate from the one above.
	 */
	@Override
	public ListenableFuture onSetRating(MediaSession session, MediaSession.ControllerInfo controller, Rating rating) {
		return MediaSession.Callback.super.onSetRating(session, controller, rating);
	}

	@Override
	public void onPostConnect(MediaSession session, MediaSession.ControllerInfo controller) {
		MediaSession.Callback.super.onPostConnect(session, controller);
	}

	@Override
	public void onPlayerInteractionFinished(MediaSession session, MediaSession.ControllerInfo controller, Player.Commands playerCommands) {
		MediaSession.Callback.super.onPlayerInteractionFinished(session, controller, playerCommands);
	}

	@Override
	public int onPlayerCommandRequest(MediaSession session, MediaSession.ControllerInfo controller, int playerCommand) {
		return MediaSession.Callback.super.onPlayerCommandRequest(session, controller, playerCommand);
	}

	@Override
	public boolean onMediaButtonEvent(MediaSession session, MediaSession.ControllerInfo controller, Intent intent) {
		return MediaSession.Callback.super.onMediaButtonEvent(session, controller, intent);
	}

	@Override
	public ListenableFuture onSetMediaItems(MediaSession session, MediaSession.ControllerInfo controller, List mediaItems, int startIndex, long startPositionMs) {
		return MediaSession.Callback.super.onSetMediaItems(session, controller, mediaItems, startIndex, startPositionMs);
	}

	@Override
	public ListenableFuture onPlaybackResumption(MediaSession session, MediaSession.ControllerInfo controller) {
		return MediaSession.Callback.super.onPlaybackResumption(session, controller);
	}

	@Override
	public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
		Intrinsics.checkNotNullParameter(session, "session");
		Intrinsics.checkNotNullParameter(controller, "controller");
		// Without adding the two commands, controllers could not send them and onCustomCommand
		// would never see them.
		SessionCommands sessionCommands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
			.buildUpon()
			.add(backwardCommand)
			.add(forwardCommand)
			.build();
		Intrinsics.checkNotNullExpressionValue(sessionCommands, "build(...)");
		// Player commands stay at the defaults; only session commands are extended.
		MediaSession.ConnectionResult connectionResult = MediaSession.ConnectionResult.accept(sessionCommands, MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS);
		Intrinsics.checkNotNullExpressionValue(connectionResult, "accept(...)");
		return connectionResult;
	}
}
