/*
 * Turns the text form written by AlertEntity.toString back into AlertEntity objects. execute
 * splits the text on "$" into groups of three blocks: an alert's fields, its messages and its
 * contacts. It hands each block to a helper that splits again on the characters "[", "|", "," and
 * "]". main feeds in a sample list of alerts and checks that printing the parsed list gives the
 * same text back.
 */
package uoc.ftc.amm.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Parser {
	static Logger log = Logger.getLogger(Parser.class);
	
	public static void main (String args[]) {
		String text = "[1|Hospital Niño Jesus|3|1|Av de Menéndez Pelayo|65|28009|Madrid|Madrid|40.416306|-3.6754632|8.0|"+
		"40.0|78.0|5.0|7.0|23.0$[1|09/04/2012|Todo funciona perfectamente, 2|09/04/2012|Sin problemas. OK]$[1|915035900|soporte@madrid.avisos.example]$, "+
		"2|Hospital U. Princesa|3|2|Diego de León|62|28006|Madrid|Madrid|40.434036|-3.675731|44.0|2."+
		"0|43.0|3.0|60.0|23.0$[1|09/04/2012|Todo funciona perfectamente]$[1|915202200|soporte@madrid.avisos.example]$, "+
		"3|Hospital U. Ramon y Cajal|3|3|Colmenar Viejo|9|28031|Madrid|Madrid|-3.67733|40.39441|23.0|1.0|22.0|5.0|60.0|23.0"+
		"$[1|09/04/2012|Todo funciona perfectamente]$[1|913368000|soporte@madrid.avisos.example]$, 4|Hospital Gregorio Marañon|3|4|"+
		"Calle de Maiquez|7|28009|Madrid|Madrid|40.39598|-3.67733|33.0|3.0|33.0|5.0|60.0|23.0$[1|09/04/2012|Todo funcionando Ok"+
		"]$[1|915866680|soporte@madrid.avisos.example]$, 5|Hospital Barcelona|3|5|Avinguda Diagona|660|8034|Barcelona|Barcelona|"+
		"41.39767|2.16053|33.0|3.0|33.0|5.0|60.0|23.0$[1|09/04/2012|Funcionamiento Ok]$[1|932542400|soporte@barcelona.avisos.example]$"+
		", 6|Hospital Virgen del Rocio|3|6|Avenida Manuel Siurot|0|41013|Sevilla|Sevilla|37.373856|-5.989004|33.0|3.0|33.0|5.0|60.0|23.0"+
		"$[1|09/04/2012|sin novedad]$[1|955012270|soporte@sevilla.avisos.example]$, 7|Hospital Nisa de 9 De Octubre|3|7|Valle de la Ballestera|"+
		"59|46015|Valencia|Valencia|39.46732|-0.364071|33.0|3.0|33.0|5.0|60.0|23.0$[1|09/04/2012|Revision ok]$[1|963179100|soporte@valencia.avisos.example]$,"+ 
		" 8|Hospital Aita Menni?|3|8|Egaña|10|48010|Bilbao|Bilbao|43.260414|-2.944451|33.0|3.0|33.0|5.0|60.0|23.0$"+
		"[1|09/04/2012|sin novedad]$[1|943770000|soporte@bilbao.avisos.example]$]";
		
		List<AlertEntity> alertas = new Parser().execute(text);
		log.debug(alertas);
		
		// Evaluated only when the JVM runs with assertions enabled (-ea); otherwise main just logs
		// the result.
		assert text.equals(alertas.toString()) : "error al parsear";		
	}
	
	/**
	 * Expects exactly three "$" blocks per alert, and fewer make nextToken throw
	 * NoSuchElementException. List printing adds the leading "[" and the ", " before each later
	 * alert, which the helpers drop as delimiters and whitespace.
	 */
	public List<AlertEntity> execute(String text) {
		List<AlertEntity> alertas = new ArrayList<AlertEntity>();
		StringTokenizer st = new StringTokenizer(text, "$");
		while (st.hasMoreTokens()) {
			log.debug("****************************************");
			String tokenAlert = st.nextToken();
			log.debug(tokenAlert);
			// The list's closing "]" is left as a token of its own after the last "$" and carries
			// no data.
			if (tokenAlert != null && tokenAlert.equalsIgnoreCase("]")) {
				continue;
			}
			AlertEntity alert = createAlert(tokenAlert);
			alertas.add(alert);
			log.debug("----------------------------------------");
			String tokenMessages = st.nextToken();
			log.debug(tokenMessages);
			List<Message> messages = createMessages(tokenMessages);
			alert.setMessages(messages);

			log.debug("----------------------------------------");
			String tokenContacts = st.nextToken();
			log.debug(tokenContacts);
			
			List<Contact> contacts = createContacts(tokenContacts);
			alert.setContacts(contacts);
			log.debug("****************************************");
		}

		return alertas;
	}
	
	private AlertEntity createAlert(String tokenAlert) {
		AlertEntity alert = new AlertEntity();
		// Each delimiter is a single character, so the leading "[" and the ", " between alerts
		// vanish and trim removes the space; no text field may contain "[", "|", "," or "]".
		StringTokenizer stAlert = new StringTokenizer(tokenAlert, "[|,]");
		// Each pass reads 17 tokens in toString order: id, description, status code, eight address
		// values from id to longitude, then six readings. A block with more tokens loops again and
		// overwrites the fields, and one with fewer throws NoSuchElementException.
		while (stAlert.hasMoreTokens()){
			alert.setId(Long.valueOf(stAlert.nextToken().trim()));
			alert.setDescripcion(stAlert.nextToken().trim());
			// For example "3" becomes VERDE, and an unknown code becomes VALOR_POR_DEFECTO.
			alert.setEstado(AlertStatusEnum.getEnumByCode(stAlert.nextToken().trim()));
			Adress adress = new Adress();
			adress.setId(Long.valueOf(stAlert.nextToken().trim()));
			adress.setCalle(stAlert.nextToken().trim());
			adress.setNumero(Long.valueOf(stAlert.nextToken().trim()));
			adress.setCodigoPostal(Long.valueOf(stAlert.nextToken().trim()));
			adress.setPoblacion(stAlert.nextToken().trim());
			adress.setProvincia(stAlert.nextToken().trim());
			adress.setLatitud(Float.valueOf(stAlert.nextToken().trim()));
			adress.setLongitud(Float.valueOf(stAlert.nextToken().trim()));
			
			alert.setDireccion(adress);
			alert.setOscilacionEdificio(Float.valueOf(stAlert.nextToken().trim()));
			alert.setPresionParedesEdificio(Float.valueOf(stAlert.nextToken().trim()));
			alert.setLumninosidadEdificio(Float.valueOf(stAlert.nextToken().trim()));
			alert.setDioxidoCarbonoEnAire(Float.valueOf(stAlert.nextToken().trim()));
			alert.setHumedadAmbiente(Float.valueOf(stAlert.nextToken().trim()));
			alert.setTemperaturaAmbiente(Float.valueOf(stAlert.nextToken().trim()));
		}

		return alert;
	}

	/**
	 * Reads id, date text and message text as triples until the block runs out; "[]" gives an
	 * empty list, and a comma inside a message text would split it.
	 */
	private List<Message> createMessages(String tokenMessages) {
		List<Message> messages = new ArrayList<Message>();
		StringTokenizer stMessages = new StringTokenizer(tokenMessages, "[|,]");
		while (stMessages.hasMoreTokens()){
			Message message = new Message();
			message.setId(Long.valueOf(stMessages.nextToken().trim()));
			message.setFecha(stMessages.nextToken().trim());
			message.setText(stMessages.nextToken().trim());
			messages.add(message);
		}

		return messages;
	}

	private List<Contact> createContacts(String tokenContacts) {
		List<Contact> contacts = new ArrayList<Contact>();
		StringTokenizer stContacts = new StringTokenizer(tokenContacts, "[|,]");
		while (stContacts.hasMoreTokens()){
			Contact contact = new Contact();
			contact.setId(Long.valueOf(stContacts.nextToken().trim()));
			// Phone numbers are parsed as int, so values above 2147483647 throw
			// NumberFormatException, while nine-digit numbers fit.
			contact.setTelefono(Integer.valueOf(stContacts.nextToken().trim()));
			contact.setEmail(stContacts.nextToken().trim());
			contacts.add(contact);
		}

		return contacts;
	}

}
