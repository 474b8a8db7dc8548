/*
 * Maps each text action code received by the servlet to a constant whose execute method carries
 * out one alert or message operation through AlertDatastoreManager and returns a text reply.
 * getEnumByActionCode picks the constant by its action string, falling back to VALOR_POR_DEFECTO,
 * and the caller then invokes execute with the alert id, message id and raw parameter. Each
 * execute builds its own AlertDatastoreManager, so constants share no state beyond the static
 * logger and delimiter. Constants that do not need an argument simply ignore it.
 */
package uoc.ftc.amm.service;

import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;

import uoc.ftc.amm.datastore.AlertDatastoreManager;
import uoc.ftc.amm.entity.AlertEntity;
import uoc.ftc.amm.entity.AlertStatusEnum;
import uoc.ftc.amm.entity.Parser;

public enum ActionCodeEnum {

	/**
	 * Returned for any unknown action code; does nothing and ignores all three arguments.
	 */
	VALOR_POR_DEFECTO (0, "", ""){
		@Override
		public String execute(Long idAlert, Long idMessage,	String paramValue) {
			String message= "nothing to do";
			return message;
		}
	},
	GET_ALL_ALERTS (1, "GET_ALL_ALERTS", "GET_ALL_ALERTS"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			Collection<AlertEntity> collection = alertDatastoreManager.getEntities();
			StringBuffer sb =  new StringBuffer(); 
			for (AlertEntity alertEntity : collection) {
				sb.append(alertEntity.getId())
				.append(DELIMMITER)
				.append(alertEntity.getDescripcion())
				.append(DELIMMITER);
			}
			// The loop leaves a trailing delimiter, so the last character is dropped: alerts 1 "a"
			// and 2 "b" give "1|a|2|b|" and then "1|a|2|b"; with no alerts the empty string is
			// returned unchanged.
			String message = sb.toString();
			if (message!=null && message.length()>0){
				message = message.substring(0, message.length()-1);
			}
			log.debug(message);
			return message;			
		}
	},	
	GET_ALERT (2, "GET_ALERT", "GET_ALERT"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			AlertEntity alert = alertDatastoreManager.getEntity(idAlert);
			// Preset reply for when the lookup returns null; it is replaced by the alert's
			// toString otherwise.
			String message = "No se ha encontrado la alerta # "+idAlert;
			if (alert!=null){
				message = alert.toString();
			}
			return message;
		}
	},	
	NEW_ALERT (3, "NEW_ALERT", "NEW_ALERT"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			String message= "nothing to do";
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			// Parser splits paramValue into alerts; the reply is that of the last store, or
			// "nothing to do" if the parser returns no alerts.
			for (AlertEntity alertEntity : new Parser().execute(paramValue)) {
				message = alertDatastoreManager.storeEntity(alertEntity);
			}
			log.debug(message);
			return message;
		}
	},	
	DELETE_ALERT (4, "DELETE_ALERT", "DELETE_ALERT"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			String message = alertDatastoreManager.deleteEntity(idAlert); 
			return message;
		}
	},
	FIND_BY_LOCALIZATION (5, "FIND_BY_LOCALIZATION", "FIND_BY_LOCALIZATION"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			// Same id|description output as GET_ALL_ALERTS, restricted to the alerts the datastore
			// matches against paramValue as a localization.
			Collection<AlertEntity> collection = alertDatastoreManager.findByLocalization(paramValue);
			StringBuffer sb =  new StringBuffer(); 
			for (AlertEntity alertEntity : collection) {
				sb.append(alertEntity.getId())
				.append(DELIMMITER)
				.append(alertEntity.getDescripcion())
				.append(DELIMMITER);
			}
			String message = sb.toString();
			if (message!=null && message.length()>0){
				message = message.substring(0, message.length()-1);
			}
			log.debug(message);
			return message;			
		}
	},		
	UPDATE_LUMINOSIDAD (6, "UPDATE_LUMINOSIDAD", "UPDATE_LUMINOSIDAD"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			AlertEntity alertEntity = alertDatastoreManager.getEntity(idAlert);
			// A missing alert is reported and returned before paramValue is parsed, so nothing is
			// stored.
			if (alertEntity == null) {
				return "No se ha encontrado la alerta # "+idAlert;
			}
			// Float.valueOf throws NumberFormatException for a non-numeric paramValue, leaving the
			// stored alert untouched.
			alertEntity.setLumninosidadEdificio(Float.valueOf(paramValue));
			String message = alertDatastoreManager.storeEntity(alertEntity);
			log.debug(message);
			return message;
		}
	},	
	UPDATE_TEMPERATURA (7, "UPDATE_TEMPERATURA", "UPDATE_TEMPERATURA"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			AlertEntity alertEntity = alertDatastoreManager.getEntity(idAlert);
			if (alertEntity == null) {
				return "No se ha encontrado la alerta # "+idAlert;
			}
			alertEntity.setTemperaturaAmbiente(Float.valueOf(paramValue));
			String message = alertDatastoreManager.storeEntity(alertEntity);
			log.debug(message);
			return message;
		}
	},	
	UPDATE_ESTADO (8, "UPDATE_ESTADO", "UPDATE_ESTADO"){
		@Override
		public String execute(Long idAlert, Long idMessage, String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			AlertEntity alertEntity = alertDatastoreManager.getEntity(idAlert);
			if (alertEntity == null) {
				return "No se ha encontrado la alerta # "+idAlert;
			}
			// Here paramValue is a status code resolved by AlertStatusEnum, not a float like the
			// two updates above.
			alertEntity.setEstado(AlertStatusEnum.getEnumByCode(paramValue));
			String message = alertDatastoreManager.storeEntity(alertEntity);
			log.debug(message);
			return message;
		}
	},		
	NEW_MESSAGE (9, "NEW_MESSAGE", "NEW_MESSAGE"){
		@Override
		public String execute(Long idAlert, Long idMessage,	String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			// Message operations leave all lookups and reply text to the datastore manager;
			// idMessage is not passed when creating.
			String message = alertDatastoreManager.newMessage(idAlert, paramValue); 
			log.debug(message);
			return message;
		}
	},	
	DELETE_MESSAGE (10, "DELETE_MESSAGE", "DELETE_MESSAGE"){
		@Override
		public String execute(Long idAlert, Long idMessage,	String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			String message = alertDatastoreManager.deleteMessage(idAlert,idMessage,paramValue); 
			log.debug(message);
			return message;
		}
	},
	UPDATE_MESSAGE (11, "UPDATE_MESSAGE", "UPDATE_MESSAGE"){
		@Override
		public String execute(Long idAlert, Long idMessage,	String paramValue) {
			AlertDatastoreManager alertDatastoreManager = new AlertDatastoreManager();
			String message = alertDatastoreManager.updateMessage(idAlert, idMessage, paramValue); 
			log.debug(message);
			return message;
		}
	};
		
	
	private static Logger log = Logger.getLogger(ActionCodeEnum.class);
	/**
	 * Separates ids and descriptions in list replies; it is also the single character trimmed off
	 * their end.
	 */
	private static final String DELIMMITER = "|";

	/**
	 * Numeric code kept alongside the action but not used for lookup; action is the string matched
	 * by getEnumByActionCode.
	 */
	private int codigo;
	private String action;
	private String decription;
	
	public abstract String execute(Long idAlert, Long idMessage, String paramValue);

	
	ActionCodeEnum(int codigo, String action, String decription){
		this.codigo = codigo;
		this.action = action;
		this.decription = decription;
	}

	/**
	 * Returns a fixed-size list backed by a new array, so add and remove throw
	 * UnsupportedOperationException; VALOR_POR_DEFECTO is left out.
	 */
	public static Collection<ActionCodeEnum> getList() {
        ActionCodeEnum[] values = {GET_ALL_ALERTS, GET_ALERT, NEW_ALERT, FIND_BY_LOCALIZATION
        		, UPDATE_LUMINOSIDAD, UPDATE_TEMPERATURA, UPDATE_ESTADO, NEW_MESSAGE, UPDATE_MESSAGE, DELETE_MESSAGE};
        Collection<ActionCodeEnum> list = Arrays.asList(values); 
        return list;
	}
	/**
	 * Linear, case-sensitive scan over action strings; a null or unmatched code yields
	 * VALOR_POR_DEFECTO, as does the empty string, which is that constant's own action.
	 */
	public static ActionCodeEnum getEnumByActionCode(String actionCode){
		for (ActionCodeEnum it : ActionCodeEnum.values()) {
			if(it.getAction().equals(actionCode)){
				return it;
			}
		}
		return VALOR_POR_DEFECTO;
	}
	
	public int getCodigo(){
		return this.codigo;
	}
	public String getAction(){
		return this.action;
	}
	public String getDecription(){
		return this.decription;
	}
	
}
