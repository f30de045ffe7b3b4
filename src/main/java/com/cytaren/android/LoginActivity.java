/*
 * Runs the sign-in screen, where a user picks log in or sign up, types an email and password, and
 * either reaches MainActivity with a saved session or sees an error. attemptLogin checks the
 * fields, then starts a LoginTask that calls the API off the main thread and hands a LoginResult
 * back to handleResult on the main thread. The shared mode field and applyMode drive a ViewFlipper
 * and a progress indicator between the welcome, form and progress screens. The back callback, the
 * login button and each result branch all go through applyMode. A separate forgot-password dialog
 * sends its reset request on a plain thread and posts the outcome back with runOnUiThread.
 */
package com.cytaren.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cytaren.android.network.LoginResponse;
import com.cytaren.android.network.LoginResult;

import api.ApiComponent;
import api.ApiFactory;
import app.widget.SimpleTextWatcher;
import app.logging.ExceptionLogger;
import app.pager.DarkModeHelper;

import com.cytaren.android.util.SupernoteDevice;
import app.analytics.GeneralEvents;

import androidx.core.graphics.ColorUtils;

import java.net.HttpURLConnection;
import java.net.URISyntaxException;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class LoginActivity extends com.cytaren.android.ThemedActivity {
	
	/**
	 * Screen modes stored in the mode field; applyMode compares the old value against these before
	 * it overwrites it.
	 */
	private static final int LOGIN_MODE_WELCOME = 0;
	private static final int LOGIN_MODE_LOGIN = 1;
	private static final int LOGIN_MODE_SIGNUP = 2;
	private static final int LOGIN_MODE_PROGRESS = 3;
	
	// Request kinds of the background task; these differ from the screen modes above.
	private static final int REQUEST_SIGNUP = 1;
	private static final int REQUEST_LOGIN = 2;
	
	private com.google.android.material.textfield.TextInputLayout emailLayout;
	private com.google.android.material.textfield.TextInputLayout passwordLayout;
	private com.google.android.material.textfield.TextInputEditText emailInput;
	private com.google.android.material.textfield.TextInputEditText passwordInput;
	private android.widget.ImageView backButton;
	private android.widget.TextView signModeText;
	private android.widget.Button loginButton;
	private com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;
	private android.widget.ViewFlipper loginSwitcher;
	private Animation slideInLeftAnimation;
	private Animation slideOutRightAnimation;
	private Animation slideInRightAnimation;
	private Animation slideOutLeftAnimation;
	/**
	 * Non-null while a request is in flight; attemptLogin returns early while it is set, so a
	 * second tap cannot start a second request.
	 */
	private LoginTask loginTask = null;
	/**
	 * Captured by attemptLogin before the task starts; the worker reads them for the API call, and
	 * handleResult stores email as the session username.
	 */
	private String email;
	private String password;
	/**
	 * Current screen mode, one of the LOGIN_MODE_ values. Only applyMode writes it, and only as
	 * its last step.
	 */
	private int mode;
	private final ApiComponent api = ApiFactory.create();
	
	/**
	 * Result type is Object in the generics, so onPostExecute casts back to the LoginResult that
	 * doInBackground returns.
	 */
	public class LoginTask extends AsyncTask<Void, Object, Object> {
		
		/**
		 * Holds a REQUEST_ kind, not a screen mode, and it hides the activity's mode field inside
		 * this class, so every mode here means the request kind.
		 */
		private final int mode;
		
		public LoginTask(int mode_) {
			mode = mode_;
		}
		
		@Override
		protected LoginResult doInBackground(Void... params) {
			return requestLogin(params);
		}
		
		/**
		 * Calls the API synchronously, since it already runs on the background thread. Error
		 * bodies are matched by substring to typed results, and anything unmatched, including a
		 * non-200 response, comes back as SUCCESS_LOGIN carrying the raw code and body for
		 * handleResult to judge. Any exception becomes CONNECTION_ERROR.
		 */
		protected LoginResult requestLogin(Void... params) {
			try {
				// Stays -1 if neither request branch runs, so handleResult sees a non-200 code and
				// shows the general error.
				int responseCode = -1;
				String responseMessage = null;
				
				if (mode == REQUEST_LOGIN) {
					retrofit2.Response<String> response = api.login(
							email, password, "client_auth").execute();
					
					responseCode = response.code();
					responseMessage = (String) response.body();
					// Reads the error body once into a string, so all three substring checks below
					// test the same text.
					String errorBody = response.errorBody() != null ? response.errorBody().string() : null;
					// The same credential text maps to INCORRECT_PASSWORD here but to OAUTH_ERROR
					// in the signup branch, which handleResult shows as the general error rather
					// than a password field error.
					if (errorBody != null && errorBody.contains("Invalid xAuth credentials")) {
						return new LoginResult(LoginResult.Type.INCORRECT_PASSWORD);
					}
					if (errorBody != null && errorBody.contains("Invalid Username")) {
						return new LoginResult(LoginResult.Type.INVALID_USERNAME);
					}
					if (errorBody != null && errorBody.contains("Username exists")) {
						return new LoginResult(LoginResult.Type.USERNAME_EXISTS);
					}

				} else if (mode == REQUEST_SIGNUP) {
					retrofit2.Response<String> response = api.signup(
							email, password, "client_auth").execute();
					
					responseCode = response.code();
					responseMessage = (String) response.body();
					String errorBody = response.errorBody() != null ? response.errorBody().string() : null;
					if (errorBody != null && errorBody.contains("Invalid xAuth credentials")) {
						return new LoginResult(LoginResult.Type.OAUTH_ERROR);
					}
					if (errorBody != null && errorBody.contains("Invalid Username")) {
						return new LoginResult(LoginResult.Type.INVALID_USERNAME);
					}
					if (errorBody != null && errorBody.contains("Username exists")) {
						return new LoginResult(LoginResult.Type.USERNAME_EXISTS);
					}

				} else {
					ExceptionLogger.logUnreachable("ReadingApp", "Error logging in/signing up in background.");
				}
				
				// Reached for any response without a matched error text. For example, a 500 with
				// an unknown body is returned as SUCCESS_LOGIN with code 500, and handleResult
				// then turns it into the general error.
				return new LoginResult(LoginResult.Type.SUCCESS_LOGIN, responseCode, responseMessage);
			} catch (Exception e) {
				ExceptionLogger.logSwallowed(e, "ReadingApp", "Error logging in/signing up.");
			}
			return new LoginResult(LoginResult.Type.CONNECTION_ERROR);
		}
		
		@Override
		protected void onPostExecute(final Object resultAsObject) {
			LoginResult result = (LoginResult) resultAsObject;
			handleResult(result);
		}
		
		@Override
		protected void onCancelled() {
			// When a task is cancelled, AsyncTask calls this instead of onPostExecute, so clearing
			// the field here keeps attemptLogin from being blocked after the back button cancels a
			// request.
			loginTask = null;
		}

		/**
		 * Runs on the main thread. It clears loginTask first, so that on every branch the form is
		 * usable again, and maps each result type to a screen mode plus an error that appears one
		 * second later.
		 */
		protected void handleResult(LoginResult result) {
			loginTask = null;
			
			if (result.getType() == LoginResult.Type.SUCCESS_LOGIN) {
				// The catch below handles the checked URISyntaxException that a call in this block
				// can throw while the response is read.
				try {
					int code = result.getCode();
					String responseBody = result.getMessage();
					
					// Only an HTTP 200 counts as a successful sign-in. Any other code carried in a
					// SUCCESS_LOGIN result goes back to the form the user came from, with the
					// general error.
					if (code == HttpURLConnection.HTTP_OK) {
						LoginResponse loginResponse = app.api.LoginResponseParser.INSTANCE.parseLoginResponse(responseBody);
						
						String token = loginResponse.getToken();
						String secret = loginResponse.getTokenSecret();
						session.setToken(token);
						session.setTokenSecret(secret);
						session.setUsername(email);
						// Token, secret and username are all set before save, so the saved session
						// has all three values together.
						session.save();
						
						// The app initializer runs unless the device check returns true.
						if (!SupernoteDevice.isSupernoteDevice()) {
							appInitializer.initialize();
						}
						
						Intent intent = new Intent().setClass(LoginActivity.this, MainActivity.class);
						Intent prevIntent = getIntent();
						
						intent.putExtra("LOGIN", true);
						// Comparing against the literal "true" also covers a null free-trial
						// value, which leaves the extra unset.
						if ("true".equals(loginResponse.getFreeTrial())) {
							intent.putExtra("FREE_TRIAL", true);
						}
						// If this screen was opened with shared text, MainActivity receives it
						// again as an ACTION_SEND intent, so the share goes on after login.
						if (prevIntent.hasExtra(Intent.EXTRA_TEXT)) {
							intent.setAction(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_TEXT, prevIntent.getStringExtra(Intent.EXTRA_TEXT));
						}
						
						startActivityAnimated(intent);
						// Finishing removes the login screen from the back stack, so back from
						// MainActivity does not return here.
						LoginActivity.this.finish();
					} else {
						// The request kind picks the form to restore. REQUEST_LOGIN returns to the
						// login form and anything else to the signup form, with the typed text
						// kept because the previous mode was PROGRESS.
						applyMode(mode == REQUEST_LOGIN ? LOGIN_MODE_LOGIN : LOGIN_MODE_SIGNUP);
						showGeneralErrorDelayed();
					}
				} catch (URISyntaxException e) {
					ExceptionLogger.logSwallowed(e, "ReadingApp", "Error parsing login response.");
					applyMode(mode == REQUEST_LOGIN ? LOGIN_MODE_LOGIN : LOGIN_MODE_SIGNUP);
					showGeneralErrorDelayed();
				}
			} else if (result.getType() == LoginResult.Type.INVALID_USERNAME) {
				// Focus goes to the password field now, and to the email field when the error
				// appears after one second.
				passwordInput.requestFocus();
				applyMode(LOGIN_MODE_LOGIN);
				// The error is set one second after the mode switch, so the switch back to the
				// form happens first.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						emailLayout.setError(getString(R.string.login_invalid_username));
						emailInput.requestFocus();
					}
				}, 1000);
			} else if (result.getType() == LoginResult.Type.INCORRECT_PASSWORD) {
				passwordInput.requestFocus();
				applyMode(LOGIN_MODE_LOGIN);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						passwordLayout.setError(getString(R.string.error_incorrect_password));
						passwordInput.requestFocus();
					}
				}, 1000);
			} else if (result.getType() == LoginResult.Type.CONNECTION_ERROR
					|| result.getType() == LoginResult.Type.OAUTH_ERROR) {
				// A connection failure and an OAuth error are handled alike: the user returns to
				// the form they submitted from and gets the general error dialog.
				applyMode(mode == REQUEST_LOGIN ? LOGIN_MODE_LOGIN : LOGIN_MODE_SIGNUP);
				showGeneralErrorDelayed();
			} else if (result.getType() == LoginResult.Type.USERNAME_EXISTS) {
				applyMode(LOGIN_MODE_SIGNUP);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						emailLayout.setError(getString(R.string.signup_username_exists));
						emailInput.requestFocus();
					}
				}, 1000);
			}
		}
	}
	
	@Override
	protected boolean usesToolbarWrapper() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Edge-to-edge is turned on before super.onCreate, and the insets listener below adds the
		// system bar space back by hand.
		androidx.activity.EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		// All four slide animations share animDuration, so the forward and backward flips take the
		// same time.
		slideInLeftAnimation.setDuration(animDuration);
		slideOutRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		slideOutRightAnimation.setDuration(animDuration);
		
		slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideInRightAnimation.setDuration(animDuration);
		slideOutLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slideOutLeftAnimation.setDuration(animDuration);
		
		loginSwitcher = (android.widget.ViewFlipper) findViewById(R.id.login_switcher);
		loginButton = (android.widget.Button) findViewById(R.id.login_button);
		backButton = (android.widget.ImageView) findViewById(R.id.back_button);
		signModeText = (android.widget.TextView) findViewById(R.id.sign_mode_text);
		
		emailLayout = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.login_email_layout);
		emailInput = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.login_email);
		// Typing in either field clears that field's error at once, so a stale validation or
		// server error never stays next to edited text.
		emailInput.addTextChangedListener(new SimpleTextWatcher() {			
			@Override
			public void afterTextChanged(android.text.Editable s) {
				emailLayout.setError(null);
			}
		});
		
		passwordLayout = (com.google.android.material.textfield.TextInputLayout) findViewById(R.id.login_password_layout);
		
		progressIndicator = (com.google.android.material.progressindicator.CircularProgressIndicator) findViewById(R.id.login_progress_indicator);
		
		android.view.View root = (android.view.View) findViewById(R.id.root).getRootView();
		// The bottom inset becomes the bottom margin of the login options, and the top, left and
		// right insets become padding of the sign-in header. For example, a 48 px navigation bar
		// gives a 48 px bottom margin. The insets are returned as CONSUMED, so child views do not
		// apply them again.
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
			androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			
			ViewGroup loginOptions = findViewById(R.id.login_options);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loginOptions.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, systemBars.bottom);
			loginOptions.setLayoutParams(layoutParams);
			
			ViewGroup signInLayout = findViewById(R.id.sign_in_layout);
			// The top padding adds the options' top margin to the status bar height, so any margin
			// the layout gives is kept on top of the inset.
			signInLayout.setPadding(systemBars.left, layoutParams.topMargin + systemBars.top, systemBars.right, 0);
			
			return WindowInsetsCompat.CONSUMED;
		});
		
		passwordInput = (com.google.android.material.textfield.TextInputEditText) findViewById(R.id.login_password);
		passwordInput.addTextChangedListener(new SimpleTextWatcher() {
			
			@Override
			public void afterTextChanged(android.text.Editable s) {
				passwordLayout.setError(null);
			}
		});
		passwordInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent event) {
				// Covers both the custom IME action and IME_NULL, which is the action id when
				// Enter is pressed on a hardware keyboard.
				if (actionId == R.id.login_action || actionId == EditorInfo.IME_NULL) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});

		backButton.setOnClickListener(view -> onBackButtonClicked(view));

		// Back works in steps: during a request it cancels the task and goes to welcome, from a
		// form it goes to welcome, and only on the welcome screen does it reach default back
		// handling.
		getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (LoginActivity.this.getCurrentFocus() != null) {
					((android.view.inputmethod.InputMethodManager) LoginActivity.this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
				}
				
				// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a
				// late response cannot move the screen away from welcome.
				if ((mode == LOGIN_MODE_PROGRESS || mode == LOGIN_MODE_SIGNUP) && loginTask != null) {
					loginTask.cancel(true);
					applyMode(LOGIN_MODE_WELCOME);
				} else if (mode != LOGIN_MODE_WELCOME) {
					applyMode(LOGIN_MODE_WELCOME);
				} else {
					// The callback disables itself before re-dispatching, so the dispatcher falls
					// through to the default back behavior instead of calling this handler again,
					// and then it enables itself for later presses.
					setEnabled(false);
					LoginActivity.this.getOnBackPressedDispatcher().onBackPressed();
					setEnabled(true);
				}
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});
		
		findViewById(R.id.show_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyMode(LOGIN_MODE_LOGIN);
			}
		});
		
		findViewById(R.id.show_signup_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyMode(LOGIN_MODE_SIGNUP);
			}
		});

		findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForgotPasswordDialog();
			}
		});
		
		applyTheme();
		// Gives the password field a show and hide toggle icon.
		passwordLayout.setEndIconMode(com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE);
	}

	private void onBackButtonClicked(android.view.View view) {
		getOnBackPressedDispatcher().onBackPressed();
	}

	/**
	 * Colors come from themeSettings for the current dark-mode state, so every view here follows
	 * the same state value.
	 */
	private void applyTheme() {
		int darkModeState = DarkModeHelper.getDarkModeState(this);
		int background = themeSettings.getBackgroundColor(darkModeState);
		int foreground = themeSettings.getForegroundColor(darkModeState);
		
		findViewById(R.id.root).setBackgroundColor(background);
		app.theme2.ThemeViewsKt.applyCircularProgressColor(progressIndicator,
				themeSettings, darkModeState);
		
		findViewById(R.id.sign_in_layout).setBackgroundColor(background);
		findViewById(R.id.sign_in_divider).setBackgroundColor(themeSettings.getDividerColor(darkModeState));
		backButton.setColorFilter(foreground);
		signModeText.setTextColor(foreground);
		((android.widget.TextView) findViewById(R.id.forgot_password)).setTextColor(themeSettings.getLinkColor(darkModeState));
		
		app.theme2.ThemeViewsKt.applyTextInputLayoutAlt(emailLayout,
				themeSettings, darkModeState);
		app.theme2.ThemeViewsKt.applyTextInputLayoutAlt(passwordLayout,
				themeSettings, darkModeState);
		
		app.theme2.ThemeViewsKt.applyTextInputEditTextColors(emailInput,
				themeSettings, darkModeState);
		app.theme2.ThemeViewsKt.applyTextInputEditTextColors(passwordInput,
				themeSettings, darkModeState);
		
		// Only for this state value, the show-login button is filled with the foreground color,
		// and the other two buttons get rounded backgrounds built in code.
		if (darkModeState == 2) {
			signModeText.setShadowLayer(0, 0, 0, 0);
			
			// A ColorStateList uses the first row that matches, so pressed and selected come
			// before the empty default row, which matches any state.
			int[][] states = {
				new int[] {android.R.attr.state_pressed},
				new int[] {android.R.attr.state_selected},
				new int[] {}
			};
			
			android.widget.Button showLoginButton = (android.widget.Button) findViewById(R.id.show_login_button);
			ViewCompat.setBackgroundTintList(showLoginButton,
					ColorStateList.valueOf(foreground));
			showLoginButton.setTextColor(new ColorStateList(states,
					new int[] {background, background, foreground}));
			
			// A 0.33 ratio gives a color that is 67 percent foreground and 33 percent background,
			// shown while a button is pressed or selected.
			int buttonColor = ColorUtils
					.blendARGB(foreground, background, 0.33f);
			ColorStateList buttonColors = new ColorStateList(states,
					new int[] {buttonColor, buttonColor, foreground});
			
			// Six density-independent pixels; on a screen with density 2.0 this is a 12 px radius.
			float cornerRadius = getResources().getDisplayMetrics().density * 6;
			
			for (int id : new int[] {
					R.id.show_signup_button,
					R.id.login_button,
			}) {
				android.widget.Button button = (android.widget.Button) findViewById(id);
				
				android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
				drawable.setCornerRadius(cornerRadius);
				drawable.setColor(buttonColors);
				button.setBackground(drawable);
				
				button.setTextColor(background);
			}
		}
	}
	
	private void showGeneralError() {
		showErrorDialog(getString(R.string.signup_general_error));
	}

	private void showGeneralErrorDelayed() {
		Handler handler = new Handler();
		// The dialog opens one second after the call, so callers can switch screens first.
		handler.postDelayed(() -> showGeneralError(), 1000);
	}

	private void applyMode(int newMode) {
		// Undoes the GONE set by progress mode; this holds for every target mode, even though
		// progress hides the flipper again below.
		loginSwitcher.setVisibility(View.VISIBLE);
		if (newMode == LOGIN_MODE_WELCOME) {
			loginSwitcher.setInAnimation(slideInLeftAnimation);
			loginSwitcher.setOutAnimation(slideOutRightAnimation);
			loginSwitcher.showPrevious();
			progressIndicator.setVisibility(View.INVISIBLE);
		} else if (newMode == LOGIN_MODE_LOGIN || newMode == LOGIN_MODE_SIGNUP) {
			progressIndicator.setVisibility(View.INVISIBLE);
			
			if (newMode == LOGIN_MODE_LOGIN) {
				findViewById(R.id.forgot_password).setVisibility(View.VISIBLE);
				loginButton.setText(getString(R.string.login_action_button_text));
				signModeText.setText(getString(R.string.login_screen_title));
				passwordLayout.setHint(getString(R.string.login_password_hint));
			} else {
				findViewById(R.id.forgot_password).setVisibility(View.GONE);
				loginButton.setText(getString(R.string.signup_action_button_text));
				signModeText.setText(getString(R.string.signup_screen_title));
				passwordLayout.setHint(getString(R.string.signup_password_hint));
			}
			
			// Coming back from progress the flipper is already on the form, so it fades in with
			// the text the user typed still there. Only coming from welcome are the fields cleared
			// and the flipper turned forward.
			if (mode == LOGIN_MODE_PROGRESS) {
				loginSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
				loginSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			} else {
				passwordInput.setText("");
				emailInput.setText("");
				loginSwitcher.setInAnimation(slideInRightAnimation);
				loginSwitcher.setOutAnimation(slideOutLeftAnimation);
				loginSwitcher.showNext();
			}
			
			// Simulate a tap on the email field so it gets focus and shows the keyboard.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					emailInput.dispatchTouchEvent(android.view.MotionEvent.obtain(
							SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
					
					emailInput.dispatchTouchEvent(android.view.MotionEvent.obtain(
							SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 0, 0, 0));
				}
			}, 500);
		} else if (newMode == LOGIN_MODE_PROGRESS) {
			loginSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			loginSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			
			loginSwitcher.setVisibility(View.GONE);
			progressIndicator.setVisibility(View.VISIBLE);
		}
		mode = newMode;
	}

	/**
	 * Password checks run before email checks, and both can fail together. For example, an empty
	 * email and the password ab in signup mode show both errors, and focus goes to the email field
	 * because its check sets focusView last.
	 */
	public void attemptLogin() {
		if (loginTask != null) {
			return;
		}
		
		// Hides the keyboard before validation, so a progress screen or an error is not covered by
		// it.
		if (getCurrentFocus() != null) {
			((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		
		emailLayout.setError(null);
		passwordLayout.setError(null);
		
		email = emailInput.getText().toString();
		password = passwordInput.getText().toString();
		
		boolean cancel = false;
		android.view.View focusView = null;
		
		if (TextUtils.isEmpty(password)) {
			passwordLayout.setError(getString(R.string.error_field_required));
			focusView = passwordInput;
			cancel = true;
		} else if (password.length() < 4 && mode == LOGIN_MODE_SIGNUP) {
			passwordLayout.setError(getString(R.string.error_invalid_password));
			focusView = passwordInput;
			cancel = true;
		}
		
		if (TextUtils.isEmpty(email)) {
			emailLayout.setError(getString(R.string.error_field_required));
			focusView = emailInput;
			cancel = true;
		} else if (!email.contains("@")) {
			emailLayout.setError(getString(R.string.error_invalid_email));
			focusView = emailInput;
			cancel = true;
		}
		
		if (cancel) {
			focusView.requestFocus();
		} else {
			// Any screen mode other than login is sent as a signup request.
			int requestMode = mode == LOGIN_MODE_LOGIN ? REQUEST_LOGIN : REQUEST_SIGNUP;
			loginTask = new LoginTask(requestMode);
			// loginTask is assigned before applyMode and execute, so a repeated tap in between
			// already sees a task in flight.
			applyMode(LOGIN_MODE_PROGRESS);
			
			loginTask.execute((Void) null);
		}
	}
	
	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.subscription_error_dialog_title));
		builder.setMessage(message);
		builder.setNeutralButton(
				this.getString(R.string.dialog_positive_button),
				null);
		builder.create().show();
	}
	
	/**
	 * The dialog layout's root view is cast to ViewFlipper, so that layout must have a ViewFlipper
	 * as its root. Its pages are moved forward by requestPasswordReset and showResetSuccess, and
	 * back by showResetError.
	 */
	public void showForgotPasswordDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.reset_password_dialog_title));
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.dismiss_dialog_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
		dialog.show();
		
		TextView emailField = (TextView) dialogView.findViewById(R.id.email);
		// Starts with whatever is in the login email field, so a user who typed their address does
		// not type it again.
		emailField.setText(emailInput.getText());
		emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == R.id.reset_password_action || actionId == EditorInfo.IME_NULL) {
					requestPasswordReset((ViewFlipper) dialogView, emailField.getText().toString());
					return true;
				}
				return false;
			}
		});
        
        dialogView.findViewById(R.id.reset_password_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPasswordReset((ViewFlipper) dialogView, emailField.getText().toString());
			}
		});
	}
	
	/**
	 * Called from the worker thread, so the flip and the text change are posted to the main
	 * thread. It moves forward to the result page and shows the address the reset was sent to.
	 */
	public void showResetSuccess(final ViewFlipper flipper, final String email) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				flipper.showNext();
				((TextView) flipper.findViewById(R.id.password_reset_result))
						.setText(getString(R.string.reset_password_dialog_result, email));
			}
		});
	}
	
	/**
	 * Moves back one page from the page requestPasswordReset showed, and shows the error view so
	 * the user can edit the address and try again.
	 */
	public void showResetError(final ViewFlipper flipper) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				flipper.showPrevious();
				flipper.findViewById(R.id.error_reset_password).setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Turns the flipper forward on the main thread first, then calls the API on a new thread,
	 * because execute blocks. A non-successful response logs its HTTP code before the error is
	 * shown, and an exception is logged and shown as the same error.
	 */
	private void requestPasswordReset(final ViewFlipper flipper, final String email) {
		flipper.showNext();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					retrofit2.Response<String> response = api.resetPassword(email).execute();
					if (response.isSuccessful()) {
						showResetSuccess(flipper, email);
					} else {
						int code = response.code();
						GeneralEvents.logPasswordResetError(code);
						
						showResetError(flipper);
					}
				} catch (Exception e) {
					ExceptionLogger.logSwallowed(e, "ReadingApp", "Error resetting password.");
					showResetError(flipper);
				}
			}
		});
		t.start();
	}
}
