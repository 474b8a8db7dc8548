/*
 * Bulk-loads alerts by reading a list of AlertEntity from the resource loadEntites.xml in this
 * class's package, storing each one through AlertDatastoreManager and then shutting the store
 * down.
 */
package uoc.ftc.amm.datastore;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

import org.apache.log4j.Logger;

import uoc.ftc.amm.entity.AlertEntity;

public class LoadDatastore {
	private static Logger log = Logger.getLogger(LoadDatastore.class);
	private static final String CONFIG_FILE = "loadEntites.xml";

	public static void main (String args[]) {
		execute();
	}

	public static void execute() {
		AlertDatastoreManager manager = new AlertDatastoreManager();
		XStream xstream = new XStream(new DomDriver());
		// XStream refuses unlisted types, so only classes from the entity package can be built
		// from the XML.
		xstream.allowTypesByWildcard(new String[] {"uoc.ftc.amm.entity.*"});
		List<AlertEntity> alerts = (List<AlertEntity>) xstream.fromXML(LoadDatastore.class.getResourceAsStream(CONFIG_FILE));
		for (AlertEntity alert : alerts) {
			// storeEntity reports failure only in its returned text, which is ignored here, so one
			// bad alert does not stop the rest.
			manager.storeEntity(alert);
		}
		manager.shutdown();
		log.debug(alerts);
	}

}
