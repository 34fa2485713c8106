/*
 * Serializable wrapper that pairs a message string with a list of ChatModel entries; the list
 * starts empty.
 */
package org.melsatia.com.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonChatModel implements Serializable{

	public String message;
	public List<ChatModel> obj = new ArrayList<ChatModel>();
}
