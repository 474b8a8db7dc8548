/*
 * Opens a Berkeley DB Java Edition environment and an entity store named "EntityStore" on first
 * use, and tracks one current transaction for its callers. The environment directory comes from
 * the "datastore" system property, and both the environment and the store are created if absent.
 * beginTransaction and getEntityStore each open them lazily, so either may be called first. commit
 * and rollback end the transaction that beginTransaction started and clear it.
 */
package uoc.ftc.amm.datastore;

import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.Transaction;
import com.sleepycat.persist.EntityStore;
import com.sleepycat.persist.StoreConfig;

import java.io.File;

import org.apache.log4j.Logger;

public class DataStore {
	private static final String CONFIG_FILE = "/berkeley.properties";
    private Logger logger = Logger.getLogger(DataStore.class);
    private File envHome;
    private Environment envmnt;
    private EntityStore store;
    /**
     * The one open transaction; null outside a beginTransaction to commit or rollback span.
     */
    private Transaction txn;
    private boolean transactional;	

    /**
     * Defaults to a transactional environment and store.
     */
    public DataStore(){
    	this(true);
    }

    public DataStore(boolean  transactional) {
    	this.transactional = transactional;
    }

	private void setEnvHome() {
		try {
			String urlDataStore = System.getProperty("datastore");
			// A missing or empty property ends with a RuntimeException wrapping the cause, since
			// there is no directory for the files.
			if (urlDataStore != null && !urlDataStore.equals("")) {
				envHome = new File(urlDataStore);
				logger.debug("Setting datastore envHome");
			} else {
				throw new Exception("No se ha encontrado la propiedad 'datastore' en la configuracion de arranque del servidor. Se debe crear e indicar un path donde se pueda alamacenar el datastore");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void init(){
		setEnvHome();

		EnvironmentConfig envConfig = new EnvironmentConfig();
		// The same flag drives both configs, as a transactional store needs a transactional
		// environment.
		envConfig.setTransactional(transactional);
		StoreConfig storeConfig = new StoreConfig();
		storeConfig.setTransactional(transactional);

		envConfig.setAllowCreate(true);
		storeConfig.setAllowCreate(true);

		envmnt = new Environment(envHome, envConfig);
		store = new EntityStore(envmnt, "EntityStore", storeConfig);
	}
 
	public void beginTransaction(){
		if (envmnt == null) {
			init();
		}
	    // No parent transaction and default transaction settings.
	    txn = envmnt.beginTransaction(null, null);
	}

	public void commit(){
		if (txn != null) {
			txn.commit();	
		}
	    // Cleared even when already null, so a later rollback finds nothing to abort.
	    txn = null;
	}

	public void rollback(){
		if (txn != null) {
			txn.abort();
			txn = null;
		}
	}

	public EntityStore getEntityStore() throws DatabaseException {
		if (store == null) {
			init();
		}
		return store;
	}

	public void shutdown() throws DatabaseException {
		store.close();
		envmnt.close();
	}

	/**
	 * Opens the store if needed, then removes every database whose name lacks
	 * "com.sleepycat.persist" and keeps those that contain it, passing the current txn as it
	 * stands.
	 */
	public void removeStore() {
		getEntityStore();
		for(String databaseName : envmnt.getDatabaseNames()){
		    logger.debug(databaseName);
		    if(databaseName.indexOf("com.sleepycat.persist")==-1){
		       envmnt.removeDatabase(txn, databaseName);
		    }
		}
	}
}
