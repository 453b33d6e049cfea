/*
 * Holds listeners as the list itself; each notifyListener overload calls changeModel on every
 * registered listener in list order.
 */
package api.listener;

import java.util.ArrayList;

/**
 * @param <V> Type of ItemData
 */
public class ListenerController<V> extends ArrayList<IListener<V>> {

	private static final long serialVersionUID = -816319357986364527L;
	
	/**
	 * Sends a null object with DEFAULT.
	 */
	public void notifyListener() {
		for(int i = 0; i < super.size(); i ++) {
			this.get(i).changeModel(null, INotifyConstants.DEFAULT);
		}
	}
	
	/**
	 * @param object
	 */
	public void notifyListener(V object) {
		// Sends the given object with DEFAULT.
		for(int i = 0; i < super.size(); i ++) {
			this.get(i).changeModel(object, INotifyConstants.DEFAULT);
		}
	}
	
	/**
	 * @param object
	 * @param typeChange
	 */
	public void notifyListener(V object, int typeChange) {
		for(int i = 0; i < super.size(); i ++) {
			this.get(i).changeModel(object, typeChange);
		}
	}
}
