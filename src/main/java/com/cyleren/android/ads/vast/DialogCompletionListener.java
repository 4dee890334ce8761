package com.cyleren.android.ads.vast;

import android.content.DialogInterface;

final class DialogCompletionListener implements DialogInterface.OnClickListener {

	private o owner;

	DialogCompletionListener(o owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.a.m != null) {
			owner.a.m.onCompletion(owner.a.g);
		}

	}
}
