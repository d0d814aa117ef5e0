package com.bradetra.telmero.service;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.ConfigurationException;

/**
 * Class that handles config.properties file traversal. Returns asked key's value.
 */
public class ConfigManager {
	
	/*
	 * Static collection of strings
	 */
	private static Properties properties = new Properties();
	
/**
 * Constructor method. Invokes the loadProperties method.	
 * @throws ConfigurationException
 * @throws FileNotFoundException
 */
	public ConfigManager() throws ConfigurationException, FileNotFoundException {
		// Each new instance reloads the classpath resource into the one static Properties shared
		// by all instances, so later keys overwrite earlier ones.
		properties = loadProperties(ConfigManager.class.getResourceAsStream("/config/config.properties"));
	}
	
	
/**
 * Method used to load the config.properties file.	
 * @throws ConfigurationException
 */
public Properties loadProperties(InputStream is) throws ConfigurationException {
		
		try {
			// Loading adds to the existing static map rather than replacing it; keys from earlier
			// loads stay unless the file redefines them.
			properties.load(is);
			is.close();
		}
		catch (IOException e) {
			throw new ConfigurationException("File not found");
		}
		
		return properties;
	}

/**
 * Returns the value stored under the given key.
 * @param key
 * @return String value of the key
 */
public String getProperty(String key) {
	
	// Returns null when the key is absent from every load so far.
	return properties.getProperty(key);
}
/**
 * This method loads properties file and returns a Properties collection.		
 * @return Properties object
 */
public static Properties getProperties() {
	
	// The field is initialised at declaration, so this branch only runs if something sets it to
	// null; until a ConfigManager is constructed the returned set may be empty.
	if (properties==null){
		try {
			properties.load(ConfigManager.class.getResourceAsStream("/config/config.properties"));
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	return properties;
}
}
