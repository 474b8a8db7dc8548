/*
 * Checks DataStore against a real Berkeley DB environment in a temporary folder chosen through the
 * datastore system property. One test stores an alert, reopens the store, calls removeStore and
 * then lists the raw databases: the alert database must be gone while the persistence catalog
 * stays. The other clears the property and expects opening to fail with a message naming it.
 */
package uoc.ftc.amm.datastore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;

import uoc.ftc.amm.entity.AlertEntity;
import uoc.ftc.amm.entity.Parser;

public class DataStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void removeStoreDropsTheAlertsAndKeepsTheCatalog() {
		System.setProperty("datastore", folder.getRoot().getPath());
		DataStore dataStore = new DataStore();
		dataStore.getEntityStore().getPrimaryIndex(Long.class, AlertEntity.class)
				.put(new Parser().execute("7|Hospital|3|1|Calle|1|28001|Madrid|Madrid|1.0|2.0|1.0|2.0|3.0|4.0|5.0|6.0$[]$[]$").get(0));
		dataStore.shutdown();

		dataStore = new DataStore();
		dataStore.removeStore();
		dataStore.shutdown();

		// Opened only after shutdown, so the listing shows what removeStore left in the folder.
		Environment environment = new Environment(folder.getRoot(), new EnvironmentConfig());
		List<String> names = environment.getDatabaseNames();
		environment.close();
		assertFalse(names.toString(), names.toString().contains("AlertEntity"));
		assertTrue(names.toString(), names.toString().contains("com.sleepycat.persist.formats"));
	}

	@Test
	public void refusesToOpenWithoutTheDatastoreProperty() {
		// Cleared so a value set by another test in the same JVM cannot satisfy the check.
		System.clearProperty("datastore");
		try {
			new AlertDatastoreManager().getEntities();
			fail("opened without a directory");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("'datastore'"));
		}
	}
}
