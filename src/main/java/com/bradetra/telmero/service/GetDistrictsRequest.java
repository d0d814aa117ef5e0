package com.bradetra.telmero.service;

import java.io.Serializable;

/**
 * Class that represents the requested object as a class to be used in application's service proxy.
 */
public class GetDistrictsRequest implements Serializable {

	/**
	 * Fixed version id; changing fields without bumping it lets old serialized forms deserialize
	 * against the new layout.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Sent as-is to the district service; no format is checked here.
	 */
	private String districtCode; 				/*The code of the district requested*/
	private String language; 					/*The language of response*/
	
	public GetDistrictsRequest() {
		super();
	}

	/**
	 * Getter method for the districtCode member.
	 * @return String
	 */
	public String getDistrictCode() {
		return districtCode;
	}

	/**
	 * Setter method for the districtCode member.
	 * @param districtCode
	 */
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
	
	/**
	 * Getter method for the language member.
	 * @return String
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Setter method for the language member.
	 * @param language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
}
