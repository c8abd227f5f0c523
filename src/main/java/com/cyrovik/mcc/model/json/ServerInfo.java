/*
 * Maps a reply whose head carries API version details plus a server name and uuid, and whose data
 * carries an id and a host. getApiVersion walks head then api, getId reads data, and each returns
 * null when a level is missing. The server fields, the host and the version string are parsed but
 * appear only in toString.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class ServerInfo
{
// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "ServerInfo [head=" + head + "]";
    }

// -------------------------- OTHER METHODS --------------------------

    public final Integer getApiVersion()
    {
        // version is a boxed Integer, so the result is also null when the api object omits it.
        return (head != null && head.api != null) ? head.api.version : null;
    }

    public final String getId()
    {
        return (data != null) ? data.id : null;
    }

// --------------------------- JSON FIELDS ---------------------------

	@Key
	Head head;
	
	@Key
	Data data;

	
	
        public static class Data {
	        @Key
        	String id;
		    @Key
    		String host;

			@Override
			public final String toString()
			{
				return "Data [host=" + host + ", id=" + id ;
			}
        }

        /**
         * Server is reached only through Head, and the outer class has no getter for it.
         */
        public static class Server {
	        @Key
        	String uuid;
	        @Key
        	String name;

			@Override
			public final String toString()
			{
				return "Server [ name=" + name + " uuid=" + uuid + "]";
			}
        }
        
        public static class Api{
            @Key
            Integer version;
            @Key
            String versionString;
            
			@Override
			public final String toString()
			{
				return "Api [version=" + version + " versionString=" + versionString + "]";
			}
            
        }
        
        public static class Head{
            @Key
            Api api;
            @Key
            Server server;
            
			@Override
			public final String toString()
			{
				return "Head [api=" + api + " server= " + server + "]";
			}
            
        }
}
