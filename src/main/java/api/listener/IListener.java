package api.listener;

/**
 * @param <T> Type of ItemData
 */
public interface IListener<T> {

	/**
	 * @param object
	 */
	void changeModel(T object, int typeChange);
}
