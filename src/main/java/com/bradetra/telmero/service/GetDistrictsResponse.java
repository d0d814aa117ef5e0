package com.bradetra.telmero.service;

import com.bradetra.telmero.models.GetDistrictInformation;

import java.io.Serializable;

/**
 * Class that represents the response object as a class to be used in application's service proxy.
 */
public class GetDistrictsResponse extends ServiceResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the service response fills it; callers should check before use.
	 */
	private GetDistrictInformation districtInfo; 				/*The object with districts information*/
	
	public GetDistrictsResponse() {
		super();
	}

	public GetDistrictInformation getDistrictInfo() {
		return districtInfo;
	}

	public void setDistrictInfo(GetDistrictInformation districtInfo) {
		this.districtInfo = districtInfo;
	}

}
