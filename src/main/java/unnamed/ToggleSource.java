package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface ToggleSource extends LifecycleListener {

	/**
	 * Listener that receives a boolean value.
	 */
	 interface Listener{

		 /**
		  * Called with the new on or off state.
		  */
		 void onToggle(boolean enable);
	}

}
