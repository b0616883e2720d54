/*
 * Marks a type that exposes a text label.
 */
package br.com.solbeno.toolbox;

public interface HasLabel {
    String getLabel();
}
