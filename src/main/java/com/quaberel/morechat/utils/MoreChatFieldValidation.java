/*
 * Static checks for profile form fields, each returning true when the value passes; a null value
 * passes every check except the user name.
 */
package com.quaberel.morechat.utils;

public class MoreChatFieldValidation {
	public static boolean isValidPhoneNo(String phoneNo) {
	   
		boolean isPhoneNoValid = false;
		// do/while(false) is a block that runs once, where break jumps straight to the return. For
		// example, "1234567" (7 chars) fails and "12345678" passes.
		do {
			if(phoneNo == null ){
				isPhoneNoValid=true;
				break;
			}
			
			if(phoneNo.length() >= 8 ){
				isPhoneNoValid = true;
				break;
			}
		} while (false);

	   return isPhoneNoValid;
	}

	public static boolean isValidCountry(String country) {

		boolean isCountryValid = false;
		
		do {
			if(country == null ){
				isCountryValid=true;
				break;
			}
			// Any value other than the placeholder "Choose Country", in any letter case, passes,
			// even an empty string.
			if(!country.equalsIgnoreCase("Choose Country")){
				isCountryValid = true;
				break;
			}
		} while (false);

	   return isCountryValid;
	}

	public static boolean isValidUserName(String userName) {


		boolean isUserNameValid = false;
		do {
			if(userName == null ){
				break;
			}
			
			int usernameLenght = userName.length();
			if( usernameLenght == 0 ){
				break;
			}
		
			// "a b.c?" passes, while "a_b" or "é" fails, since only ASCII letters, digits, dot,
			// question mark and space are allowed.
			if( userName.matches("[a-zA-Z0-9.? ]*") ){
				isUserNameValid = true;
				break;
			}
		} while (false);

	   return isUserNameValid;
	}

	public static boolean isValidStatus(String currentStatus) {


		boolean isCurrentStatusValid = false;
		do {
			if(currentStatus == null ){
				isCurrentStatusValid=true;
				break;
			}
			
			if(currentStatus.length() >= 5 ){
				isCurrentStatusValid = true;
				break;
			}
		} while (false);

	   return isCurrentStatusValid;
	}


}
