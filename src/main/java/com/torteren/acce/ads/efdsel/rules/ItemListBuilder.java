/*
 * Maps a screen id to a new list of AdRecord entries, each built from that id plus two fixed
 * numbers. buildItems switches on the id and either adds records itself or calls a helper that
 * appends a fixed group in order; every record goes through addRecord.
 */
package com.torteren.acce.ads.efdsel.rules;

import com.torteren.acce.ads.itdfl.db.AdRecord;

import java.util.ArrayList;

public class ItemListBuilder {

	/**
	 * Returns a new list on each call; ids not named in the switch, such as 2 or 5, reach default
	 * and yield an empty list.
	 */
	public static ArrayList<AdRecord> buildItems(int screenId){

		ArrayList<AdRecord> items= new ArrayList<AdRecord>();
		switch(screenId){



			case 1:
				addDefault(items,screenId);

				break;

			case 3:
			case 4:
			case 6:
			case 8:
			case 9:
				// addAlternate appends the same four records, in the same order, as addDefault, so
				// these ids get the same list shape as case 1.
				addAlternate(items,screenId);
				break;
			case 7:
				addRecord(items,new AdRecord(screenId,0,1));
				break;
			case 10:
			case 11:
			case 12:
			case 14:
			case 24:
				addExtended(items,screenId);
				break;
			case 20:
			case 21:
			case 22:
				addRecord(items,new AdRecord(screenId,11,1));
				break;
			case 23:
			case 46:
				addShort(items,screenId);
				break;
			case 25:
			case 26:
			case 27:
			case 47:
				addRecord(items,new AdRecord(screenId,11,4));
				break;
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				// ArrayList keeps insertion order, so callers see these three records in exactly
				// this sequence.
				addRecord(items,new AdRecord(screenId,2,3));
				addRecord(items,new AdRecord(screenId,11,2));
				addRecord(items,new AdRecord(screenId,14,3));
				break;
			default:
				break;
		}

		return items;
	}


	private static void addDefault(ArrayList<AdRecord> items,int id){

		addRecord(items,new AdRecord(id,11,1));
		addRecord(items,new AdRecord(id,2,3));
		addRecord(items,new AdRecord(id,3,3));
		addRecord(items,new AdRecord(id,14,3));

	}

	/**
	 * The null check never triggers from buildItems, which always passes the list it just created.
	 */
	private static void addRecord(ArrayList<AdRecord> records,AdRecord r){
		if(records!=null)records.add(r);
	}


	private static void addAlternate(ArrayList<AdRecord> items, int id) {
		addRecord(items,new AdRecord(id,11,1));
		addRecord(items,new AdRecord(id,2,3));
		addRecord(items,new AdRecord(id,3,3));
		addRecord(items,new AdRecord(id,14,3));
	}

	private static void addShort(ArrayList<AdRecord> items, int id) {
		addRecord(items,new AdRecord(id,11,1));
		addRecord(items,new AdRecord(id,14,3));
	}



	/**
	 * Uses the same second arguments as addDefault, in the same order, but 4 as every third
	 * argument.
	 */
	private static void addExtended(ArrayList<AdRecord> items, int id) {
		addRecord(items,new AdRecord(id,11,4));
		addRecord(items,new AdRecord(id,2,4));
		addRecord(items,new AdRecord(id,3,4));
		addRecord(items,new AdRecord(id,14,4));
	}



}
