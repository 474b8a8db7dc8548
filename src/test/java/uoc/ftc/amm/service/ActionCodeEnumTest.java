/*
 * Seeds the datastore from two alert texts, NORTE with three messages and one contact and SUR with
 * none, then drives each action code through getEnumByActionCode and compares the returned
 * strings. seed and run are also used by the servlet test, so both go through the same store and
 * action path. setUp points the datastore property at a new temporary folder before each test, so
 * changes made by one test never reach the next.
 */
package uoc.ftc.amm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uoc.ftc.amm.datastore.AlertDatastoreManager;
import uoc.ftc.amm.entity.AlertEntity;
import uoc.ftc.amm.entity.Parser;

/**
 * Each action as the servlet calls it, on a fresh datastore holding two alerts.
 */
public class ActionCodeEnumTest {
	/**
	 * Alert text in the form Parser reads and toString writes: fields joined by |, then the
	 * bracketed message and contact lists, each closed by $. GET_ALERT must give it back
	 * unchanged, and the fixed message dates let later checks tell old messages from ones stamped
	 * today.
	 */
	static final String NORTE = "1|Hospital Norte|3|1|Calle Mayor|5|28013|Madrid|Madrid|40.5|-3.5|8.0|40.0|78.0|5.0|7.0|23.0"
			+ "$[1|09/04/2012|Uno, 2|09/04/2012|Dos, 3|09/04/2012|Tres]$[1|915035900|soporte@madrid.avisos.example]$";
	static final String SUR = "2|Hospital Sur|3|2|Avinguda Diagonal|660|8034|Barcelona|Barcelona|41.39|2.16|1.0|2.0|3.0|4.0|5.0|6.0$[]$[]$";

	/**
	 * Today's date in the same dd/MM/yyyy form Message stores, for messages that the new and
	 * update actions stamp with the current date.
	 */
	static final String HOY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		seed(folder);
	}

	/**
	 * Points the datastore property at the folder and stores both alerts there.
	 */
	static void seed(TemporaryFolder folder) {
		System.setProperty("datastore", folder.getRoot().getPath());
		AlertDatastoreManager manager = new AlertDatastoreManager();
		// Both alerts come from one text, joined by a comma and space, which execute splits into
		// two alerts.
		for (AlertEntity alert : new Parser().execute(NORTE + ", " + SUR)) {
			manager.storeEntity(alert);
		}
	}

	static String run(String actionCode, long idAlert, long idMessage, String paramValue) {
		// An unknown code still yields an action, which answers nothing to do.
		return ActionCodeEnum.getEnumByActionCode(actionCode).execute(idAlert, idMessage, paramValue);
	}

	@Test
	public void listsAllAlerts() {
		assertEquals("1|Hospital Norte|2|Hospital Sur", run("GET_ALL_ALERTS", 0, 0, ""));
	}

	@Test
	public void readsOneAlertOrSaysItIsMissing() {
		assertEquals(NORTE, run("GET_ALERT", 1, 0, ""));
		assertEquals("No se ha encontrado la alerta # 9", run("GET_ALERT", 9, 0, ""));
	}

	@Test
	public void addsAnAlertFromItsText() {
		String alert = "9|Centro de Salud Sol|3|9|Calle Mayor|1|28013|Madrid|Madrid|40.41|-3.7|1.0|2.0|3.0|4.0|5.0|21.0$[]$[]$";
		assertEquals("OK. Registro almacenando correctamente #9", run("NEW_ALERT", 0, 0, alert));
		assertEquals(alert, run("GET_ALERT", 9, 0, ""));
		// Empty text stores nothing and gets the same answer as an unknown code.
		assertEquals("nothing to do", run("NEW_ALERT", 0, 0, ""));
	}

	@Test
	public void deletesAnAlert() {
		assertEquals("OK. Registro eliminado correctamente #1", run("DELETE_ALERT", 1, 0, ""));
		assertEquals("2|Hospital Sur", run("GET_ALL_ALERTS", 0, 0, ""));
	}

	@Test
	public void findsByDescriptionOrAddressInAnyCase() {
		assertEquals("1|Hospital Norte", run("FIND_BY_LOCALIZATION", 0, 0, "NORTE"));
		assertEquals("2|Hospital Sur", run("FIND_BY_LOCALIZATION", 0, 0, "diagonal"));
		assertEquals("1|Hospital Norte|2|Hospital Sur", run("FIND_BY_LOCALIZATION", 0, 0, "hospital"));
		// An empty search term matches no alert, even though it is contained in every text.
		assertEquals("", run("FIND_BY_LOCALIZATION", 0, 0, ""));
	}

	@Test
	public void updatesLightTemperatureAndState() {
		assertEquals("OK. Registro almacenando correctamente #1", run("UPDATE_LUMINOSIDAD", 1, 0, "12.5"));
		assertEquals("OK. Registro almacenando correctamente #1", run("UPDATE_TEMPERATURA", 1, 0, "30.0"));
		assertEquals("OK. Registro almacenando correctamente #1", run("UPDATE_ESTADO", 1, 0, "1"));
		// Luminosity replaces 78.0, the fourth number from the end, with 12.5; temperature
		// replaces the last, 23.0, with 30.0; and state changes the third field from 3 to 1. Every
		// other field stays as it was.
		assertTrue(run("GET_ALERT", 1, 0, "").startsWith(
				"1|Hospital Norte|1|1|Calle Mayor|5|28013|Madrid|Madrid|40.5|-3.5|8.0|40.0|12.5|5.0|7.0|30.0$"));
	}

	@Test
	public void addsAMessageWithAFreeIdDatedToday() {
		// Removing message 1 leaves ids 2 and 3, and the new message then gets 4, not the freed 1;
		// SUR has no messages, so its first new one gets 1.
		run("DELETE_MESSAGE", 1, 1, "");
		assertEquals("OK. Mensaje # 4 creado correctamente en la alerta #1", run("NEW_MESSAGE", 1, 0, "Nuevo"));
		assertTrue(run("GET_ALERT", 1, 0, "").contains("$[2|09/04/2012|Dos, 3|09/04/2012|Tres, 4|" + HOY + "|Nuevo]$"));
		assertEquals("OK. Mensaje # 1 creado correctamente en la alerta #2", run("NEW_MESSAGE", 2, 0, "Primero"));
		// A missing alert 9 is reported as a failed creation.
		assertEquals("ERROR. No se ha podido crear el mensaje para la alerta #9", run("NEW_MESSAGE", 9, 0, "Nadie"));
	}

	@Test
	public void deletesAndEditsMessagesByTheirId() {
		assertEquals("OK. Mensaje # 2 eliminado correctamente de la alerta #1", run("DELETE_MESSAGE", 1, 2, ""));
		// A second delete of the same id finds nothing.
		assertEquals("ERROR. Mensaje # 2 no encontrado en la alerta #1", run("DELETE_MESSAGE", 1, 2, ""));
		assertEquals("OK. Mensaje # 3 actualizado correctamente de la alerta #1", run("UPDATE_MESSAGE", 1, 3, "Cambiado"));
		assertEquals("ERROR. Mensaje # 2 no encontrado en la alerta #1", run("UPDATE_MESSAGE", 1, 2, "Otro"));
		// Updating message 3 replaces its text and restamps its date with today.
		assertTrue(run("GET_ALERT", 1, 0, "").contains("$[1|09/04/2012|Uno, 3|" + HOY + "|Cambiado]$"));
	}

	@Test
	public void messageActionsReportAnAlertThatIsMissingOrNotStored() {
		// A missing alert gets the same answer as a missing message.
		assertEquals("ERROR. Mensaje # 1 no encontrado en la alerta #9", run("DELETE_MESSAGE", 9, 1, ""));
		assertEquals("ERROR. Mensaje # 1 no encontrado en la alerta #9", run("UPDATE_MESSAGE", 9, 1, "Otro"));
		// storeEntity always reports failure here. newMessage replaces that answer with its own
		// creation error, while updateMessage and deleteMessage return the store's message as it
		// is.
		AlertDatastoreManager failing = new AlertDatastoreManager() {
			@Override
			public String storeEntity(AlertEntity alertEntity) {
				return "ERROR. No se ha podido almacenar el registro #" + alertEntity.getId();
			}
		};
		assertEquals("ERROR. No se ha podido crear el mensaje para la alerta #1", failing.newMessage(1L, "Nuevo"));
		assertEquals("ERROR. No se ha podido almacenar el registro #1", failing.updateMessage(1L, 2L, "Otro"));
		assertEquals("ERROR. No se ha podido almacenar el registro #1", failing.deleteMessage(1L, 2L, ""));
	}

	@Test
	public void unknownActionCodeDoesNothing() {
		assertEquals("nothing to do", run("NO_EXISTE", 1, 0, ""));
	}
}
