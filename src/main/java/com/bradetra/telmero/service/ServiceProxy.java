package com.bradetra.telmero.service;

import android.util.Log;

import com.bradetra.telmero.models.UserLogin;

/*
 * 
 * This class is used as a proxy for calling RESTful services from the client.
 */
public class ServiceProxy {

	RestHelper restHelper;
	
	
	public ServiceProxy(){
		//Init the web service consumer
		restHelper = new RestHelper();
	}	
	
	/**
	 * This method is used for handling the user authentication.
	 * @param loginInfo - UserLogin object with the user's login data.
	 * @return LoginServiceResponse - object, containing the response of the service invoked.
	 */
	public LoginServiceResponse callForLoginService(UserLogin loginInfo){
				
		// Every failure, network or parsing, yields null; callers cannot tell why the call failed.
		LoginServiceResponse result = null;
		
		try{
			
			String serviceUri = "/User/Login";
			
			result = (LoginServiceResponse) restHelper.callRestService(serviceUri, "POST", loginInfo, LoginServiceResponse.class);
		
		}catch(Exception ex){
			
			Log.e("",String.valueOf(ex.getMessage()));
		}		
				
		return result;
	}
	
	/**
	 * This method is used for submitting the collected data to the remote server.
	 * @param requestData - SubmitHandloomRequest object, containing the information collected. 
	 * @return ServiceResponse - object, containing the response of the service invoked. 
	 */
	public ServiceResponse submitData(SubmitHandloomRequest requestData){
				
		ServiceResponse result = null;
		
		try{
			
			String serviceUri = "/User/SubmitHandloom";
			
			// The reply is mapped to the base ServiceResponse type only.
			result = (ServiceResponse) restHelper.callRestService(serviceUri, "POST", requestData, ServiceResponse.class);
		
		}catch(Exception ex){
			
			Log.e("",String.valueOf(ex.getMessage()));
		}		
				
		return result;
	}
	
	public GetDistrictsResponse getDistrictsData(GetDistrictsRequest requestData){
		
		GetDistrictsResponse result = null;
		
		try{
			
			String serviceUri = "/User/GetDistrictInformation";
			
			// Same null-on-failure contract as the other calls.
			result = (GetDistrictsResponse) restHelper.callRestService(serviceUri, "POST", requestData, GetDistrictsResponse.class);
		
		}catch(Exception ex){
			
			Log.e("",String.valueOf(ex.getMessage()));
		}		
				
		return result;
	}
}
