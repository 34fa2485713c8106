/*
 * Serializable holder for one chat entry: string fields for sender, recipient, text, date and
 * type, plus an int progress that starts at zero.
 */
package org.melsatia.com.chat.model;

import java.io.Serializable;

public class ChatModel implements Serializable {

	public String user_id;
	public String send_name;
	public String sendee_name;
	public String sendee;
	public String saying;
	public String send_date;
	public String msg_type;
	public int progress = 0;
}
