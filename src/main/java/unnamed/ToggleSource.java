package unnamed;

public interface ToggleSource extends LoadTarget {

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
