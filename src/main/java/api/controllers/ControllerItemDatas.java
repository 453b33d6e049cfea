/*
 * Typed listener registry for ItemData model changes, with no added behaviour.
 */
package api.controllers;

import api.listener.ListenerController;

import data.item_data.ItemData;

public class ControllerItemDatas extends ListenerController<ItemData> {
}
