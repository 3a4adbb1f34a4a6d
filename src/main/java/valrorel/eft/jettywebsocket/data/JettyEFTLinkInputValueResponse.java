package valrorel.eft.jettywebsocket.data;

/**
 * Carries one captured input value under an Id, with a boolean slot, a string slot and a number
 * slot.
 */
public class JettyEFTLinkInputValueResponse {
	
	private boolean	InBoolean;	
	private String InString;
	/**
	 * InNumber is a String, so no numeric parsing or range check happens here; InBoolean reads
	 * false until set.
	 */
	private String InNumber;
	private String Id;
	
	public boolean isInBoolean() {
		return InBoolean;
	}
	public void setInBoolean(boolean inBoolean) {
		InBoolean = inBoolean;
	}
	public String getInString() {
		return InString;
	}
	public void setInString(String inString) {
		InString = inString;
	}
	public String getInNumber() {
		return InNumber;
	}
	public void setInNumber(String inNumber) {
		InNumber = inNumber;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
}
