/*
 * Wraps a user in two parts created with every instance: a UsuarioVo holding the code and name,
 * and a UsuarioEmpresa holding the role, profile and role-specific DTOs, plus an optional Empresa.
 * Key, label, equality and hashing read the UsuarioVo. Role checks, role views, permissions and
 * card fields read the UsuarioEmpresa. Each role view returns a filled Optional only when the role
 * matches, and getCodigoRefPapel picks the code of the DTO for the current role.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.GestorDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.entity.dto.UsuarioVo;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.Papel;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.optional.Optional;

public class Usuario implements  IsSerializable, HasKey<Integer>, HasLabel {

    private UsuarioVo usuarioVo = new UsuarioVo();
    private UsuarioEmpresa usuarioEmpresa = new UsuarioEmpresa();
    private Empresa empresa;

    public Usuario() {}

    public Usuario(Tripleta tripleta) {
        this();
        // Integer.valueOf converts the tripleta's codigo, and the result becomes the key that
        // equals and hashCode use.
        usuarioVo.setCodigo(Integer.valueOf(tripleta.codigo));
        usuarioVo.setNome(tripleta.descricao);
    }

    /**
     * Sets the code only on UsuarioEmpresa. getKey, equals and hashCode read UsuarioVo's code
     * instead, which this constructor does not touch.
     */
    public Usuario(Integer codUsuario) {
        this();
        usuarioEmpresa.setCodUsuario(codUsuario);
    }

    public UsuarioEmpresa getUsuarioEmpresa() {
        return usuarioEmpresa;
    }

    public void setUsuarioEmpresa(UsuarioEmpresa usuarioEmpresa) {
        this.usuarioEmpresa = usuarioEmpresa;
    }

    public UsuarioVo getUsuarioVo() {
        return usuarioVo;
    }

    public void setUsuarioVo(UsuarioVo usuarioVo) {
        this.usuarioVo = usuarioVo;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public boolean isPapelGestor() {
        // Comparing from the constant side makes a null papel give false instead of throwing.
        return Papel.GESTOR.equals(usuarioEmpresa.getPapel());
    }

    public boolean isPapelVendedor() {
        return Papel.VENDEDOR.equals(usuarioEmpresa.getPapel());
    }

    public boolean isPapelCliente() {
        return Papel.CLIENTE.equals(usuarioEmpresa.getPapel());
    }

    public boolean isPapelBackoffice() {
        return Papel.BACKOFFICE.equals(usuarioEmpresa.getPapel());
    }

    public Optional<GestorDTO> asGestor() {
        if (isPapelGestor()) {
            return Optional.of(usuarioEmpresa.getGestorDTO());
        }
        return Optional.empty();
    }

    public Optional<VendedorDTO> asVendedor() {
        if (isPapelVendedor()) {
            return Optional.of(usuarioEmpresa.getVendedorDTO());
        }
        return Optional.empty();
    }

    public Optional<ClienteDTO> asClienteDTO() {
        if (isPapelCliente()) {
            return Optional.of(usuarioEmpresa.getClienteDTO());
        }
        return Optional.empty();
    }

    public Perfil getPerfil() {
        return usuarioEmpresa.getPerfil();
    }

    public Integer getCodigoRefPapel() {
        // A switch on a null papel throws NullPointerException. BACKOFFICE, and any other role not
        // listed, falls to default and returns null.
        switch(usuarioEmpresa.getPapel()) {
        case CLIENTE:
            return usuarioEmpresa.getClienteDTO().getCodigo();
        case GESTOR:
            return usuarioEmpresa.getGestorDTO().getCodigo();
        case VENDEDOR:
            return usuarioEmpresa.getVendedorDTO().getCodigo();
        default:
            return null;
        }
    }

    public CamposCardPerfil getCamposVisualizacao() {
        // Uses the profile's card fields, and falls back to UsuarioEmpresa's defaults when there
        // is no profile or the profile has none.
        if(usuarioEmpresa.getPerfil() != null && usuarioEmpresa.getPerfil().getCamposCard() != null){
            return usuarioEmpresa.getPerfil().getCamposCard();
        }
        return usuarioEmpresa.getCamposCardPadrao();
    }

    public boolean podeExecutarAcao(AcoesSistema acao) {
        if (acao == null) {
            return false;
        }
        // Gives true only when usuarioEmpresa and its profile are both present and the profile
        // allows the action.
        return Optional.ofNullable(usuarioEmpresa)
                .map(UsuarioEmpresa::getPerfil)
                .filter(p -> p.podeExecutarAcao(acao))
                .isPresent();
    }

    @Override
    public String getLabel() {
        return usuarioVo.getNome();
    }

    public String getLabelPorPapel() {
        StringBuilder sb = new StringBuilder();
        // For example, code 7, name N and a role described as R give "7 - N (R)". A null papel
        // throws NullPointerException.
        sb.append(usuarioEmpresa.getCodUsuario())
        .append(" - ")
        .append(usuarioVo.getNome())
        .append(" (")
        .append(usuarioEmpresa.getPapel().getDescricao())
        .append(")");
        return sb.toString();
    }

    @Override
    public Integer getKey() {
        return usuarioVo.getCodigo();
    }

    @Override
    public int hashCode() {
        return usuarioVo.getCodigo() == null ? 0 : usuarioVo.getCodigo().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) { return false; }
        if(obj == this) { return true; }
        if(!(obj instanceof Usuario)) {return false;}

        Usuario usuarioCompare = (Usuario) obj;
        // Two users with null codes are equal, which matches hashCode giving 0 for both.
        if(this.usuarioVo.getCodigo() == null){
            return usuarioCompare.usuarioVo.getCodigo() == null;
        }
        return this.usuarioVo.getCodigo().equals(usuarioCompare.usuarioVo.getCodigo());
    }

    @Override
    public String toString() {
        return getLabel();
    }

}
