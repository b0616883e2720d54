/*
 * Resolves the conversion data for one unit code of a product. buscaDadosUnidadeConversao scans
 * the product's units for the code and returns the matching UnidadeBase object itself. When the
 * code is null or not found, it returns a new one with factor one and description UN. Example:
 * with units 5 and 12, code 12 returns the product's own unit, and code 9 returns the fallback.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import org.springframework.stereotype.Component;

@Component
public class UnidadeBaseNgc {

    private static UnidadeBaseNgc instance;

    private UnidadeBaseNgc(){}

    public static UnidadeBaseNgc getInstance(){

        if(instance== null)
            instance =  new UnidadeBaseNgc();

        return instance;
    }

    public UnidadeBase buscaDadosUnidadeConversao(Produto p, Integer cdUnidadeBase){

        UnidadeBase uB = new UnidadeBase();

        boolean encontrou = false;

        if(cdUnidadeBase != null) {

            for (UnidadeBase u : p.getUnidadesBaseProduto()) {

                if (cdUnidadeBase.equals(u.getCdUnidade())) {
                    uB = u;
                    encontrou = true;
                    break;
                }
            }
        }

        // Also reached when the code is null, so the fallback can carry a null cdUnidade.
        if(!encontrou){
            uB.setCdUnidade(cdUnidadeBase);
            uB.setQtConversao(BigDecimal.ONE);
            uB.setDsUnidade("UN");
        }

        return uB;
    }

}
