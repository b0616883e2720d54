package br.com.solbeno.geosales.Nucleo.util.conf;

import br.com.solbeno.geosales.Nucleo.enumeration.Configuracao;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class GetConfMap implements IGetConfString, IsSerializable {

    //transforma um mapa recebido do gs em um GetConfMap (que também é um GetConfString)
    public static GetConfMap buildGetConfMapFromStringString(HashMap<String, String> dscNiv4Config) {
        // Keys naming a non-radical Configuracao go straight to finalMapConfs. Radical names and
        // unknown names wait in partialConfsMatcher for the pattern pass.
        boolean isKeyMatched;
        List<Pair<String, String>> partialConfsMatcher = new ArrayList<>();
        HashMap<Configuracao, String> finalMapConfs = new HashMap<>();
        HashMap<Pair<Configuracao, String>, String> finalMapConfsReplacement = new HashMap<>();
        String key;
        String value;

        //coloca as chaves que não são especiais como encontradas e deixa as demais para procurar mais abaixo:
        for(Map.Entry<String, String> entry : dscNiv4Config.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            isKeyMatched = false;
            try {
                // valueOf throws IllegalArgumentException for names outside the enum, which is
                // caught below. A null key would throw NullPointerException, which is not caught.
                Configuracao cfg = Configuracao.valueOf(key);
                if(!cfg.isRadical()) {
                    // não é chave de config especial
                    // apenas adiciona como está
                    finalMapConfs.put(cfg, value);
                    isKeyMatched = true;
                }
            } catch(IllegalArgumentException e) {
                // chave não está em Configuracao
            }
            if(!isKeyMatched) {
                partialConfsMatcher.add(Pair.getPair(key, value));
            }
        }

        //varre as chaves especiais de config e tenta fazer o match:
        cfgLoop:
        for(Configuracao cfg : Configuracao.values()) {
            if(!cfg.isRadical()) continue;

            // encontra as entradas em partialConfsMatcher que casam com
            // a chave cfg e coloca em finalMapConfsReplacement cada chave-valor encontrado
            Pair<String, String> entry;
            // The pattern must hold a capture group, because the replaceAll below keeps only $1 as
            // the complement.
            String matchStr = cfg.toDsChave("(.*)");
            do {
                //a cada iteração, se encontrar um par match, adicioná-lo a finalMapConfsReplacement e removê-lo da
                //lista de valores possíveis (partialConfsMatcher)
                entry = null;
                // The scan restarts from the front after each match. Removing from the list inside
                // this for-each would throw ConcurrentModificationException.
                for (Pair<String, String> pair : partialConfsMatcher)
                    if (pair.getKey().matches(matchStr)) {
                        // é um match, para a busca nesta passada
                        entry = pair;
                        break;
                    }

                if (entry != null) {
                    // matches() needs the whole key to fit. If two radical patterns fit the same
                    // key, the one earlier in Configuracao.values() claims it.
                    finalMapConfsReplacement.put(Pair.getPair(cfg, entry.getKey().replaceAll(matchStr,
                            "$1")), entry.getValue());
                    // remove a entrada que foi casada dos possíveis matches
                    partialConfsMatcher.remove(entry);
                }

                if(entry == null) {
                    // não há mais entradas: encerra a varredura de todas as configs
                    if (partialConfsMatcher.size() == 0) {
                        // Once every leftover key is claimed, the remaining radical configs are
                        // skipped. Keys that fit no pattern are dropped.
                        break cfgLoop;
                    }
                    // não faz mais match para esta cfg, sai do do-while
                    break;
                }
            } while (true);
        }

        return new GetConfMap(finalMapConfs, finalMapConfsReplacement);
    }

    // map de config que na chave não podem ter algo replaceado
    private HashMap<Configuracao, String> mapConfs;

    // map de configs cuja chave recebe um complemento, indexado pelo par (config, complemento)
    private HashMap<Pair<Configuracao, String>, String> mapConfsReplacement;

    // default constructor para ser serializável.
    protected GetConfMap() {
        // Starts with both maps empty, so every lookup returns null.
        this(new HashMap<Configuracao, String>());
    }

    public GetConfMap(HashMap<Configuracao, String> mapConfs) {
        this(mapConfs, new HashMap<Pair<Configuracao, String>, String>());
    }

    public GetConfMap(HashMap<Configuracao, String> mapConfs,
                      HashMap<Pair<Configuracao, String>, String> mapConfsReplacement) {
        this.mapConfs = mapConfs;
        this.mapConfsReplacement = mapConfsReplacement;
    }

    @Override
    public String getValue(Configuracao cfg) {
        // Returns null when cfg was not loaded as a plain key.
        return mapConfs.get(cfg);
    }

    @Override
    public String getValue(Configuracao cfg, String key) {
        // Returns null when no key with this complement was loaded for cfg.
        return mapConfsReplacement.get(Pair.getPair(cfg, key));
    }
}
