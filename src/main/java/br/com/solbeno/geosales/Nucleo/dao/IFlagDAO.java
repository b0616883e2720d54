/*
 * Exposes flags as a Set of strings, so each flag value occurs at most once.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import java.util.Set;

public interface IFlagDAO {
    Set<String> getFlags();
}
