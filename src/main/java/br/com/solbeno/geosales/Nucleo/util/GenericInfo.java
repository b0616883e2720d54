/*
 * Builds key and label values either from fixed values or from suppliers that are read again on
 * each access. Both versions count two instances as equal when their keys are equal and their
 * labels match ignoring case. hashCode uses only the key, so instances that are equal always share
 * a hash. toString shows the label.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

public abstract class GenericInfo implements IsSerializable, HasLabel, HasKey<Integer> {

    public static GenericInfo getGenericInfo(Integer key, String label) {
        // Key and label are captured once, so equality and hash stay the same for the object's
        // life.
        return new GenericInfo() {

            @Override
            public Integer getKey() {
                return key;
            }

            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                } else if (obj == this) {
                    return true;
                } else if (!(obj instanceof GenericInfo)) {
                    return false;
                }

                GenericInfo other = (GenericInfo) obj;
                // Null keys match only null keys, and the same holds for labels.
                if (getKey() == null) {
                    if (other.getKey() != null) {
                        return false;
                    }
                } else if (!getKey().equals(other.getKey())) {
                    return false;
                }

                if (getLabel() == null) {
                    if (other.getLabel() != null) {
                        return false;
                    }
                } else if (!getLabel().equalsIgnoreCase(other.getLabel())) {
                    return false;
                }

                return true;
            }
        };
    }

    /**
     * Cuidado ao usar este método, ele não faz nada além de usar os suppliers como key e label.
     * Absolutamente não fique assumindo qualquer comportamento de cálculo ou seleção baseado neste método.
     */
    public static GenericInfo getGenericInfoFromSuppliers(IntSupplier keySupplier, Supplier<String> labelSupplier) {
        // Key and label are re-read through the suppliers on every call, so equality and hash can
        // change after the object is placed in a set or used as a map key.
        return new GenericInfo() {

            @Override
            public Integer getKey() {
                // getAsInt gives a primitive that is boxed here, so the key from this factory is
                // never null.
                return keySupplier.getAsInt();
            }

            @Override
            public String getLabel() {
                return labelSupplier.get();
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                } else if (obj == this) {
                    return true;
                } else if (!(obj instanceof GenericInfo)) {
                    return false;
                }

                GenericInfo other = (GenericInfo) obj;
                if (getKey() == null) {
                    if (other.getKey() != null) {
                        return false;
                    }
                } else if (!getKey().equals(other.getKey())) {
                    return false;
                }

                if (getLabel() == null) {
                    if (other.getLabel() != null) {
                        return false;
                    }
                } else if (!getLabel().equalsIgnoreCase(other.getLabel())) {
                    return false;
                }

                return true;
            }
        };
    }

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public int hashCode() {
        // Hashing by key alone keeps hashCode in line with equals, which ignores label case.
        return getKey() == null ? 0 : getKey().hashCode();
    }

    @Override
    public String toString() {
        // A null label is shown as empty text.
        return Toolbox.elvis(getLabel(), "");
    }

}
