/*
 * Carries a token reply parsed by key name: access and refresh tokens, token type, expiry and an
 * error string, plus a head with a status flag. Only the two tokens have getters; the other fields
 * are package-private and are read here only by toString.
 */
package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

public class OauthToken
{
// ------------------------ CANONICAL METHODS ------------------------

    public final String getAccessToken()
    {
        return access_token;
    }

    public final String getRefreshToken()
    {
        return refresh_token;
    }

    @Override
    public final String toString()
    {
        return "OauthToken [head=" + head + ", access_token=" + access_token + ", refresh_token=" + refresh_token
                + ", token_type=" + token_type + ", expire_in=" + expire_in + ", error=" + error + "]";
    }

    public static class Head {
        @Key
        boolean status;

		@Override
		public final String toString()
		{
			return "Head [status=" + status + "]";
		}
    }

// --------------------------- JSON FIELDS ---------------------------

    @Key
    Head head;
    @Key
    String access_token;
    @Key
    String refresh_token;
    @Key
    String token_type;
    /**
     * Stays 0 when the reply lacks expire_in, since a primitive long cannot be null.
     */
    @Key
    long expire_in;
    @Key
    String error;

}
