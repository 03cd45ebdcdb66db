/*
 * One wheel joker: an id from the constants below, a name, an optional bitmap id and two angle
 * bounds. It also owns a GenericEvent made from its name and a random message chosen by id.
 */
package edu.ua.cs.hergin.android.taboo.model;

public class Joker {
	
	/**
	 * Ids 0–7 are the jokers that getMessage knows; NOJOKER (8) is the id populateJokerNames
	 * skips.
	 */
	public final static int DOUBLETIME = 0;
	public final static int HALFTIME = 1;
	public final static int HERKES = 2;
	public final static int STATUE = 3;
	public final static int TEKKISI = 4;
	public final static int TURNOVER = 5;
	public final static int INFPASS = 6;
	public final static int NOTABU = 7;
	public final static int NOJOKER = 8;
	/**
	 * Every joker starts selected; only setSelected changes that.
	 */
	boolean selected = true;
	String name;
	int id;
	int bitmapId;
	GenericEvent event;
	float lowAngle;
	/**
	 * Both angles are stored exactly as given and never checked against each other.
	 */
	float highAngle;
	
	public Joker(int id,String name,float lowAngle, float highAngle) {
		this.name = name;
		this.id = id;
		this.lowAngle = lowAngle;
		this.highAngle = highAngle;
		// The event code is the joker's name, so setName later does not rename the event.
		event = new GenericEvent(name); 
	}
	
	public Joker(int id,String name,int bitmapId,float lowAngle, float highAngle) {
		this.name = name;
		this.id = id;
		this.bitmapId = bitmapId;
		this.lowAngle = lowAngle;
		this.highAngle = highAngle;
		event = new GenericEvent(name);
	}
	
	public String getMessage() {
		// The no-joker message is the default, so NOJOKER and any id outside 0–7 end up with it.
		String msg = Messages.getDevamMessage();
		switch (id) {
		case DOUBLETIME:{msg = Messages.getCiftSureMessage();break;}
		case  HALFTIME:{msg = Messages.getYariSureMessage();break;}
		case HERKES:{msg = Messages.getHerkesMessage();break;}
		case STATUE:{msg = Messages.getHeykelMessage();break;}
		case TEKKISI:{msg = Messages.getTekKisiMessage();break;}
		case TURNOVER:{msg = Messages.getSiraGectiMessage();break;}
		case INFPASS:{msg = Messages.getInfPassMessage();break;}
		case NOTABU:{msg = Messages.getNoTabuMessage();break;}
		
		}
		return msg;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two jokers are equal when their ids match, so list lookups such as contains and indexOf
		// match by id alone.
		return (o instanceof Joker && ((Joker)o).getId() == id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getBitmapId() {
		return bitmapId;
	}

	public void setBitmapId(int bitmapId) {
		this.bitmapId = bitmapId;
	}

	public float getLowAngle() {
		return lowAngle;
	}

	public void setLowAngle(float lowAngle) {
		this.lowAngle = lowAngle;
	}

	public float getHighAngle() {
		return highAngle;
	}

	public void setHighAngle(float highAngle) {
		this.highAngle = highAngle;
	}

	public GenericEvent getEvent() {
		return event;
	}

	public void setEvent(GenericEvent event) {
		this.event = event;
	}
	
	
}
