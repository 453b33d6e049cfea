/*
 * In-memory store for the app's working data. It holds lists of organizations, contacts, notes and
 * notifications, most paired with a separate search-result list. It also holds categories, the
 * organizations on the current route, saved routes, the current selection, a date and a mode
 * number. The constructor creates every list except the routes, along with a BankOrganizations and
 * the ControllerItemDatas that views use to broadcast model changes. Getters hand out the live
 * lists, so callers that add or remove items change the model directly. Setters swap in a new
 * list, which earlier holders of the old list will not see.
 */
package data.model;

import api.controllers.ControllerItemDatas;

import data.model.category.Category;
import data.model.contact.Contact;
import data.model.note.Note;
import data.model.notification.Notification;
import data.model.organisation.BankOrganizations;
import data.model.organisation.Organization;
import data.model.routes.MyRoutes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PModel {
		
	private ControllerItemDatas controllerItemDatas;	
	
	private List<Organization> arrayOrganizations;
	private List<Organization> arrayOrganizationsFind;
	
	private List<Contact> arrayContacts;
	private List<Contact> arrayContactsFind;
	
	private List<Note> arrayNotes;
	private List<Note> arrayNotesFind;
	
	private List<Category> arrayCategories;
	
	private List<Organization> arrayOrganizationsInRoute;
	private List<Notification> arrayNotifications;
	private List<Notification> arrayNotificationsFind;
	//Map routes
	private List<MyRoutes> Routes;
	
	/**
	 * Plain int with no range checked here; it stays 0 until setFunction is called.
	 */
	private int function;

	private Organization selectedOrganization;
	private Note selectedNote;

	/**
	 * Set to the current date and time when the model is constructed, not when it is read.
	 */
	private Calendar date=Calendar.getInstance();
	
	private BankOrganizations bankOrganizations;
	
	public PModel(){
		// initialisation is protected and runs from the constructor, so a subclass override runs
		// before that subclass's own field initializers.
		initialisation();
	}
	
	protected void initialisation(){
		
		arrayOrganizations = new ArrayList<Organization>();
		arrayOrganizationsFind = new ArrayList<Organization>();
		arrayOrganizationsInRoute = new ArrayList<Organization>();
		
        arrayContacts = new ArrayList<Contact>();
        arrayContactsFind = new ArrayList<Contact>();
        
        arrayNotes = new ArrayList<Note>();
        arrayNotesFind = new ArrayList<Note>();
        
        arrayCategories = new ArrayList<Category>();
        
        //Notifications
        arrayNotifications = new ArrayList<Notification>();
        arrayNotificationsFind = new ArrayList<Notification>();
        
        bankOrganizations = new BankOrganizations();        			
		// Views reach this controller through the model to notify listeners, as the notification
		// adapter does after saving an item.
		controllerItemDatas = new ControllerItemDatas();
	}
	
	public BankOrganizations getBankOrganizations(){
		return this.bankOrganizations;
	}
	
	public List<Organization> getArrayOrganizations() {
		return arrayOrganizations;
	}

	public List<Organization> getArrayOrganizationsFind() {
		return arrayOrganizationsFind;
	}

	public List<Organization> getArrayOrganizationsInRoute() {
		return arrayOrganizationsInRoute;
	}

	public void setArrayOrganizationsInRoute(List<Organization> arrayOrganizationsInRoute) {
		this.arrayOrganizationsInRoute = arrayOrganizationsInRoute;
	}

	public int getFunction() {
		return function;
	}

	public void setFunction(int function) {
		this.function = function;
	}

	public Calendar getDate() {
		return date;
	}

	/**
	 * Stores the caller's Calendar itself, so later changes the caller makes to it show up here.
	 */
	public void setDate(Calendar date) {
		this.date = date;
	}

	public Organization getSelectedOrganization() {
		return selectedOrganization;
	}

	public void setSelectedOrganization(Organization selectedOrganization) {
		this.selectedOrganization = selectedOrganization;
	}

	public ControllerItemDatas getControllerItemDatas() {
		return controllerItemDatas;
	}

	public List<Contact> getArrayContactsFind() {
		return arrayContactsFind;
	}

	public List<Contact> getArrayContacts() {
		return arrayContacts;
	}

	public List<Note> getArrayNotesFind() {
		return arrayNotesFind;
	}

	public void setSelectedNote(Note selectedNote) {
		this.selectedNote = selectedNote;
	}

	public Note getSelectedNote() {
		return selectedNote;
	}

	public List<Note> getArrayNotes() {
		return arrayNotes;
	}

	public List<Category> getArrayCategories() {
		return arrayCategories;
	}

	public void setArrayCategories(List<Category> arrayCategories) {
		this.arrayCategories = arrayCategories;
	}

	public List<Notification> getArrayNotificationsFind() {
		return arrayNotificationsFind;
	}

	public void setArrayNotificationsFind(
			List<Notification> arrayNotificationsFind) {
		this.arrayNotificationsFind = arrayNotificationsFind;
	}

	public List<Notification> getArrayNotifications() {
		return arrayNotifications;
	}

	public void setArrayNotifications(List<Notification> arrayNotifications) {
		this.arrayNotifications = arrayNotifications;
	}

	/**
	 * Null until setRoutes is called, because initialisation never creates this list.
	 */
	public List<MyRoutes> getRoutes() {
		return Routes;
	}

	public void setRoutes(List<MyRoutes> routes) {
		Routes = routes;
	}
	
	
}
