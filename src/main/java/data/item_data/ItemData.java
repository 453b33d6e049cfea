package data.item_data;

/**
 * Base of every stored item. The id is -1 until the item is stored; ToolsModel.addItemData writes
 * the new row id back through setId.
 */
public class ItemData {
    private long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
