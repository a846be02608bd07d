package com.evnolio.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Activity base that runs work off the UI thread through AsyncTask and reports the result or
 * failure back on the UI thread.
 */
public class BaseActivity extends Activity {

    
	public interface Callback<T> {
		public void onCallback(final T pCallbackValue);
	}
    
	public static class CancelledException extends Exception {
		private static final long serialVersionUID = -2359297689436107332L;
	}
	
	/**
	 * Excecutes the callable, in another Thread and shows a ProgressDialog with the given title and message.
	 * When the callable is finished without an Exception the callback is called with the return value.
	 * If the callable throws an exception the exceptionCallback is called with the exception.
	 */
	public static <T> void doAsync(final Context context, final CharSequence pTitle, final CharSequence pMessage, final Callable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback, final boolean pCancelable) {
		// The dialog is created in onPreExecute and dismissed in onPostExecute, so both happen on
		// the UI thread.
		new AsyncTask<Void, Void, T>() {
			private ProgressDialog mPD;
			private Exception mException = null;

			@Override
			public void onPreExecute() {
				this.mPD = ProgressDialog.show(context, pTitle, pMessage, true, pCancelable);

				// Only a cancelable dialog gets the listener; cancelling it reports a
				// CancelledException but does not stop the background call, whose result is still
				// delivered later.
				if(pCancelable) {
					this.mPD.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(final DialogInterface pDialogInterface) {
							// This call has no null check, unlike the one in onPostExecute, so a
							// cancelable dialog needs a non-null exception callback.
							pExceptionCallback.onCallback(new CancelledException());
							pDialogInterface.dismiss();
						}
					});
				}

				super.onPreExecute();
			}

			@Override
			public T doInBackground(final Void... params) {
				try {
					return pCallable.call();
				} catch (final Exception e) {
					// A failure is kept and returned as null so that onPostExecute, not the worker
					// thread, decides which callback runs.
					this.mException = e;
				}
				return null;
			}

			@Override
			public void onPostExecute(final T result) {
				try {
					// Dismissing can throw if the window is already gone; the error is logged so
					// the callbacks still run.
					this.mPD.dismiss();
				} catch (final Exception e) {
                    Debug.e("Error", e);
				}

				if(this.isCancelled()) {
					this.mException = new CancelledException();
				}

				if(this.mException == null) {
					pCallback.onCallback(result);
				} else {
                    // Without an exception callback the failure is only logged.
                    if(pExceptionCallback == null) {
                        Debug.e("Error", this.mException);
                    } else {
                        pExceptionCallback.onCallback(this.mException);
                    }
				}
				super.onPostExecute(result);
			}
		}.execute((Void[])null);
	}

	/**
	 * Excecutes the callable, in another Thread.
	 * When the callable is finished without an Exception the callback is called with the return value.
	 * If the callable throws an exception the exceptionCallback is called with the exception.
	 */
	public static <T> void doAsync(final Callable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback, final boolean pCancelable) {
		new AsyncTask<Void, Void, T>() {
			private Exception mException = null;

			@Override
			public T doInBackground(final Void... params) {
				try {
					return pCallable.call();
				} catch (final Exception e) {
					this.mException = e;
				}
				return null;
			}

			@Override
			public void onPostExecute(final T result) {
				// A cancelled task is reported as CancelledException even if the callable
				// finished.
				if(this.isCancelled()) {
					this.mException = new CancelledException();
				}

				if(this.mException == null) {
					pCallback.onCallback(result);
				} else {
					if(pExceptionCallback == null) {
                        Debug.e("Error", this.mException);
                    } else {
                        pExceptionCallback.onCallback(this.mException);
                    }
				}
				super.onPostExecute(result);
			}
		}.execute((Void[])null);
	}

}
