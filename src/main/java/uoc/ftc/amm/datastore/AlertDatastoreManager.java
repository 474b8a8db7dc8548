/*
 * Keeps alert records in a Berkeley DB entity store keyed by their Long id, and edits the messages
 * held inside each alert. Every method asks its own DataStore for the alert primary index, and
 * that call also opens the environment on first use. Writes run between beginTransaction and
 * commit or rollback on that DataStore. The message methods change an alert in memory and then
 * persist it through storeEntity. Write results come back as text starting with "OK." or "ERROR.",
 * and callers tell the two apart by testing the "ERROR" prefix.
 */
package uoc.ftc.amm.datastore;

import com.sleepycat.je.DatabaseException;
import com.sleepycat.persist.EntityCursor;
import com.sleepycat.persist.PrimaryIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

import uoc.ftc.amm.entity.AlertEntity;
import uoc.ftc.amm.entity.Message;

public class AlertDatastoreManager {
	protected Logger log = Logger.getLogger(AlertDatastoreManager.class);
	/**
	 * Owned by this manager alone and built with the no-argument constructor, so it is
	 * transactional; it keeps a single current transaction that every write method of this manager
	 * shares.
	 */
	private DataStore dataStore = new DataStore();

	public Collection<AlertEntity> getEntities() {
		Collection<AlertEntity> collection = new ArrayList<AlertEntity>();


		PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
		// The cursor walks records in primary key order, so the list comes back sorted by id;
		// closing it in finally releases it even when iteration throws.
		EntityCursor<AlertEntity> cursor = primaryIndex.entities();
		try {
			Iterator<AlertEntity> i = cursor.iterator();
			while(i.hasNext()) {
				AlertEntity entity = i.next();
				collection.add(entity);
			}
		} finally {
			cursor.close();
		}

		
		return collection;
	}

	public AlertEntity getEntity(Long idAlerta) {
		PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
		// Returns null when no alert has that id; only a found alert is logged.
		AlertEntity alertEntity = primaryIndex.get(idAlerta);
		if (alertEntity != null) {
			log.debug(alertEntity.toString());
		}

		return alertEntity;
	}

	/**
	 * put inserts the alert or replaces the one with the same id. Any exception is printed and
	 * rolled back rather than thrown, so the caller learns of a failure only through the ERROR
	 * text.
	 */
	public String storeEntity(AlertEntity alertEntity) {
		// The success text is built first and replaced in the catch, so it is returned only when
		// put and commit both complete.
		String txtMessage = new StringBuilder("OK. Registro almacenando correctamente #").append(alertEntity.getId()).toString();
		try {
			dataStore.beginTransaction();
			PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
			primaryIndex.put(alertEntity);
			dataStore.commit();
			log.debug(txtMessage);
		} catch (Exception e) {
			e.printStackTrace();
			dataStore.rollback();
			txtMessage = new StringBuilder("ERROR. No se ha podido almacenar el registro #").append(alertEntity.getId()).toString();
		}

		return txtMessage;
	}

	public String deleteEntity(Long idAlerta) {
		String txtMessage = new StringBuilder("OK. Registro eliminado correctamente #").append(idAlerta).toString();
		try {
			dataStore.beginTransaction();
			PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
			// The boolean result of delete is not consulted, so an id with no record still yields
			// the OK text.
			primaryIndex.delete(idAlerta);
			dataStore.commit();
			log.debug(txtMessage);
		} catch (Exception e) {
			e.printStackTrace();
			dataStore.rollback();
			txtMessage = new StringBuilder("ERROR. No se ha podido eliminar el registro #").append(idAlerta).toString();
		}
		
		return txtMessage;
	}

	public Collection<AlertEntity> findByLocalization(String localizacion) {
		Collection<AlertEntity> collection = new ArrayList<AlertEntity>();

		// Null or empty search text gives an empty list rather than every alert.
		if (localizacion == null || localizacion.equals("")) {
			return collection;
		}

		PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
		EntityCursor<AlertEntity> cursor = primaryIndex.entities();
		try {
			Iterator<AlertEntity> i = cursor.iterator();
			while(i.hasNext()) {
				AlertEntity entity = i.next();
				// Case-insensitive substring test on the description plus address text; for
				// example "madrid" matches an alert whose text holds "Madrid". Each alert read
				// here needs an address, because getStringForLocalization reads it.
				if (entity.getStringForLocalization().toLowerCase().indexOf(localizacion.toLowerCase()) != -1) {
					collection.add(entity);
				}
			}
		} finally {
			cursor.close();
		}
		
		return collection;
	}

	/**
	 * Starts from the ERROR text and switches to OK only after the alert is found and stored
	 * again; a DatabaseException is printed and also leaves the ERROR text.
	 */
	public String newMessage(Long idAlerta, String newTxtMessage) {
		String txtMessage = new StringBuilder("ERROR. No se ha podido crear el mensaje para la alerta #").append(idAlerta).toString();
		Message newMessage = null;
		try {
			PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
			AlertEntity alertEntity = primaryIndex.get(idAlerta);
			if (alertEntity == null) {
				return txtMessage;
			}
			newMessage = new Message();
			newMessage.setText(newTxtMessage);
			newMessage.setFecha(new Date());
			// Messages are kept in id order, so the id is the last one's plus one (1 when there are none).
			newMessage.setId(alertEntity.getMessages().isEmpty() ? 1 : alertEntity.getMessages().get(alertEntity.getMessages().size() - 1).getId() + 1);
			alertEntity.getMessages().add(newMessage);
			// Messages are embedded values, so the change reaches the store only when the whole
			// alert is put again; the text stays ERROR when that fails.
			if (!storeEntity(alertEntity).startsWith("ERROR")) {
				txtMessage = new StringBuilder("OK. Mensaje # ").append(newMessage.getId()).append(" creado correctamente en la alerta #").append(idAlerta).toString();
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		return txtMessage;
	}

	/**
	 * Removes only the first message whose id equals idMessage, through the iterator so the list
	 * can change during the loop, then stores the whole alert again. A missing alert or message
	 * keeps the not-found text, and a failed store returns storeEntity's ERROR text.
	 */
	public String deleteMessage(Long idAlerta, Long idMessage, String newText) {
		String txtMessage = new StringBuilder("ERROR. Mensaje # ").append(idMessage).append(" no encontrado en la alerta #").append(idAlerta).toString();

		PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
		AlertEntity alertEntity = primaryIndex.get(idAlerta);
		if (alertEntity == null) {
			return txtMessage;
		}
		Iterator<Message> i = alertEntity.getMessages().iterator();
		while (i.hasNext()) {
			Message message = i.next();
			if (message.getId() == idMessage.longValue()) {
				i.remove();
				txtMessage = new StringBuilder("OK. Mensaje # ").append(idMessage).append(" eliminado correctamente de la alerta #").append(idAlerta).toString();
				String storeMessage = storeEntity(alertEntity);
				if (storeMessage.startsWith("ERROR")) {
					txtMessage = storeMessage;
				}
				break;
			}
		}

		return txtMessage;
	}

	public String updateMessage(Long idAlerta, Long idMessage, String newText) {
		String txtMessage = new StringBuilder("ERROR. Mensaje # ").append(idMessage).append(" no encontrado en la alerta #").append(idAlerta).toString();

		PrimaryIndex<Long, AlertEntity> primaryIndex = dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class);
		AlertEntity alertEntity = primaryIndex.get(idAlerta);
		// A missing alert returns the not-found text at once, without writing anything.
		if (alertEntity == null) {
			return txtMessage;
		}
		Iterator<Message> i = alertEntity.getMessages().iterator();
		while (i.hasNext()) {
			Message message = i.next();
			if (message.getId() == idMessage.longValue()) {
				// Edited in place, then persisted by storing the whole alert again. The text stays
				// "not found" unless an id matches, and becomes storeEntity's ERROR when that fails.
				message.setText(newText);
				message.setFecha(new Date());
				txtMessage = new StringBuilder("OK. Mensaje # ").append(idMessage).append(" actualizado correctamente de la alerta #").append(idAlerta).toString();
				String storeMessage = storeEntity(alertEntity);
				if (storeMessage.startsWith("ERROR")) {
					txtMessage = storeMessage;
				}
				break;
			}
		}

		return txtMessage;
	}

	/**
	 * Closes the entity store before the environment that holds it.
	 */
	public void shutdown() throws DatabaseException {
		dataStore.shutdown();
	}

}
