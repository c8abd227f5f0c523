/*
 * Turns a reply whose data.repositories.list is a map keyed by repository id into a list of
 * Repository records. It also picks out the modified time of the entry keyed 10-drwbases. Parsing
 * fills only data; initData must be called afterwards to build repositories and drwbasesTime.
 * Until then both stay null, and they also stay null if any level of data.repositories.list is
 * missing.
 */
package com.cyrovik.mcc.model.json;

import com.cyrovik.mcc.util.Logger;
import com.google.api.client.json.GenericJson;
import com.google.api.client.util.ArrayMap;
import com.google.api.client.util.Key;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class ServerRepositoriesState {
    public static class Repository {
        public String id;
        public String name;
        public long modifiedTime;
    };
// --------------------------- JSON FIELDS ---------------------------

	@Key
	private Data data;

    /**
     * Set only when initData meets the entry with id 10-drwbases. initData never clears it, so a
     * later call keeps the earlier value when that entry is gone.
     */
    public Long drwbasesTime;
    public ArrayList repositories;
    
    public final void initData()
    {
        if (data == null || Data.getRepositories(data) == null
                || Data.Repositories.getList(Data.getRepositories(data)) == null) {
            return;
        }
        
        repositories = new ArrayList<>();
        for (Map.Entry<String, Object> repository : Data.Repositories.getList(Data.getRepositories(data)).entrySet()) {
            try {
                // Each value is cast to a nested map holding name and a numeric modified_time. A
                // value of another type, or a missing modified_time, throws inside this try; that
                // entry is logged and skipped, and the remaining entries are still added.
                ArrayMap repositoryMap = (ArrayMap) repository.getValue();
                
                Repository newRepository = new Repository();
                newRepository.name = (String) repositoryMap.get("name");
                // longValue drops any fraction, so a modified_time of 1500.9 becomes 1500.
                newRepository.modifiedTime = ((BigDecimal) repositoryMap.get("modified_time")).longValue();
                newRepository.id = repository.getKey();
                if(newRepository.id.equals("10-drwbases"))
                    drwbasesTime = newRepository.modifiedTime;
                repositories.add(newRepository);
            } catch (Exception e) {
                Logger.log("ServerRepositoriesState initData error: " + e);
            }
        }
    }

// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public final String toString()
    {
        return "ServerRepositoriesState [data=" + data + "]";
    }

    public static class Data {
			@Key
			private Repositories repositories;

        public static Repositories getRepositories(Data data)
        {
	    	    return data.repositories;
	    }
	
            public static class Repositories {
				@Key
            	private GenericJson list;
						

    		    public static GenericJson getList(Repositories repositories)
                    {
    			    return repositories.list;
    		    }
    
			@Override
			public final String toString()
			{
				return "Repositories [list=" + list + "]";
			}
    		
    		}

		@Override
		public final String toString()
		{
			return "Data [repositories=" + repositories +"]";
		}
		
	}

        
}
