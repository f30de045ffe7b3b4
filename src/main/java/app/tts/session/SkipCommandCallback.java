package app.tts.session;

import android.content.Intent;
import android.os.Bundle;

import androidx.media3.session.r6_2;
import androidx.media3.session.rd_2;
import androidx.media3.session.sd_2;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import g1.f0_2;
import g1.h0_2;

import java.util.List;

import l3.n_2;
import l3.y_2;

import yd.a_2;

import zd.Intrinsics;

/**
 * Session callback that runs the skip actions for the custom skip commands and
 * accepts controllers with those commands available.
 */
public final class SkipCommandCallback implements r6_2.d_2 {

	/**
	 * Both commands are granted to every connecting controller in l.
	 */
	final rd_2 backwardCommand;
	final rd_2 forwardCommand;
	final a_2 onSkipBackward;
	final a_2 onSkipForward;

	SkipCommandCallback(
		rd_2 backwardCommand,
		rd_2 forwardCommand,
		a_2 onSkipBackward,
		a_2 onSkipForward
	) {
		this.backwardCommand = backwardCommand;
		this.forwardCommand = forwardCommand;
		this.onSkipBackward = onSkipBackward;
		this.onSkipForward = onSkipForward;
	}

	@Override
	public ListenableFuture a(r6_2 session, r6_2.g_2 controller, rd_2 customCommand, Bundle args) {
		Intrinsics.checkNotNullParameter(session, "session");
		Intrinsics.checkNotNullParameter(controller, "controller");
		Intrinsics.checkNotNullParameter(customCommand, "customCommand");
		Intrinsics.checkNotNullParameter(args, "args");
		// Matched by name rather than by the stored command objects, so any command carrying a
		// matching name triggers the action.
		String commandName = customCommand.b;
		// The hash only narrows the case; equals confirms the name, so a different name with the
		// same hash runs nothing.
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
		ListenableFuture result = Futures.immediateFuture(new y_2(0));
		Intrinsics.checkNotNullExpressionValue(result, "immediateFuture(...)");
		return result;
	}

	@Override
	public ListenableFuture b(r6_2 session, r6_2.g_2 controller, List mediaItems) {
		return n_2.a(this, session, controller, mediaItems);
	}

	@Override
	public ListenableFuture c(r6_2 session, r6_2.g_2 controller, String mediaId, h0_2 rating) {
		return n_2.l(this, session, controller, mediaId, rating);
	}

	@Override
	public void d(r6_2 session, r6_2.g_2 controller) {
		n_2.i(this, session, controller);
	}

	@Override
	public ListenableFuture e(r6_2 session, r6_2.g_2 controller, h0_2 rating) {
		return n_2.k(this, session, controller, rating);
	}

	@Override
	public void f(r6_2 session, r6_2.g_2 controller) {
		n_2.d(this, session, controller);
	}

	@Override
	public void g(r6_2 session, r6_2.g_2 controller, f0_2.b_2 playerCommands) {
		n_2.h(this, session, controller, playerCommands);
	}

	@Override
	public int h(r6_2 session, r6_2.g_2 controller, int playerCommand) {
		return n_2.g(this, session, controller, playerCommand);
	}

	@Override
	public boolean i(r6_2 session, r6_2.g_2 controller, Intent intent) {
		return n_2.e(this, session, controller, intent);
	}

	@Override
	public ListenableFuture j(r6_2 session, r6_2.g_2 controller, List mediaItems, int startIndex, long startPositionMs) {
		return n_2.j(this, session, controller, mediaItems, startIndex, startPositionMs);
	}

	@Override
	public ListenableFuture k(r6_2 session, r6_2.g_2 controller) {
		return n_2.f(this, session, controller);
	}

	@Override
	public r6_2.e_2 l(r6_2 session, r6_2.g_2 controller) {
		Intrinsics.checkNotNullParameter(session, "session");
		Intrinsics.checkNotNullParameter(controller, "controller");
		sd_2 sessionCommands = r6_2.e_2.i
			.a()
			.a(backwardCommand)
			.a(forwardCommand)
			.e();
		Intrinsics.checkNotNullExpressionValue(sessionCommands, "build(...)");
		r6_2.e_2 connectionResult = r6_2.e_2.a(sessionCommands, r6_2.e_2.j);
		Intrinsics.checkNotNullExpressionValue(connectionResult, "accept(...)");
		return connectionResult;
	}
}
