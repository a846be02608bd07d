package com.lannevel.dgttpnw.jirtoeyum.interfaces;

/**
 * Callback for a dialog's OK and cancel choices.
 */
public interface DialogListener {

	void onOkClicked();
	void onCancelClicked();

}
