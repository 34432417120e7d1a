package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (see README): an activity hands it its results,
 * and it passes each one to the dialog that registered for that request code.
 */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Registry();
		}
	}

	interface ResultHandler {
		void onResult(int resultCode, Intent data);
	}

	class Registry implements CallbackManager {
		private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

		public void register(int requestCode, ResultHandler handler) {
			handlers.put(requestCode, handler);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			ResultHandler handler = handlers.get(requestCode);
			if (handler == null)
				return false;
			handler.onResult(resultCode, data);
			return true;
		}
	}
}
