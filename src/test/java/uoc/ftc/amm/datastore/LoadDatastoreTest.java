/*
 * Runs LoadDatastore.execute against a temporary folder and reads the result back through the
 * GET_ALL_ALERTS action, expecting all eight sample alerts as id and name pairs, in id order, on
 * one line.
 */
package uoc.ftc.amm.datastore;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uoc.ftc.amm.service.ActionCodeEnum;

public class LoadDatastoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void storesTheEightSampleAlerts() {
		System.setProperty("datastore", folder.getRoot().getPath());
		LoadDatastore.execute();
		assertEquals("1|Hospital Niño Jesus|2|Hospital U. Princesa|3|Hospital U. Ramon y Cajal|4|Hospital Gregorio Marañon"
				+ "|5|Hospital Barcelona|6|Hospital Virgen del Rocio|7|Hospital Nisa de 9 De Octubre|8|Hospital Aita Menni?",
				ActionCodeEnum.GET_ALL_ALERTS.execute(0L, 0L, ""));
	}
}
