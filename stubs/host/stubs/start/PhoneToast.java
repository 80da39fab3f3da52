/*
 * Stands in for the phone's text toasts as an app of target SDK 22 (this app) gets them: Android
 * gives such a toast its own view, a LinearLayout holding the text, which the app may add to
 * (MainHandler puts an icon in front of the cheer and challenge toasts). Robolectric's ShadowToast
 * makes toasts without a view; this shadow adds Android's own text toast view and is ShadowToast
 * otherwise. Named in src/test/resources/robolectric.properties.
 */
package stubs.start;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class PhoneToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
