package data;

import data.model.PModel;

/*
 * Содержит данные которые кэшируются на протяжении работы приложения.
 */
public class PData {
	
	/**
	 * Created once when the class loads. Every caller shares the one PModel for the life of the
	 * process.
	 */
	private static PData instance = new PData();
	
	private PModel pModel;
	
	private PData(){
		pModel = new PModel();
	}
	
	public PModel getPModel(){
		return pModel;
	}
	
	public static PData getDefault() {
		return instance;
	}
	
	
}
