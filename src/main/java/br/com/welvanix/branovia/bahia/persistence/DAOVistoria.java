/*
 * Persists inspections in the vistoria table and rebuilds them with their media attached. valores
 * maps every scalar field to a column: booleans to 0/1, dates to epoch ms, and the
 * consulted-vehicle enum to its integer value. ler reverses this, then asks DAOFoto and DAOVideo
 * for the rows whose cod_vistoria equals the inspection's id. Photos and videos are never written
 * here; they are saved through their own DAOs, so a Vistoria must be inserted first to get the id
 * its media rows point to. Every query that returns inspections also runs two queries per row.
 */
package br.com.welvanix.branovia.bahia.persistence;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;

import java.util.List;

/**
 * The queries fill each Vistoria's photos and videos.
 */
public class DAOVistoria {

    private static DAOVistoria instance;
    private final DBHelper db;
    /**
     * Kept as the application context because the singleton lives for the whole process and ler
     * needs a Context every time it fetches photos and videos.
     */
    private final Context context;

    private DAOVistoria(Context context) {
        this.context = context.getApplicationContext();
        db = DBHelper.getInstance(context);
    }

    /**
     * Only the first caller's Context is used; later ones are ignored.
     */
    public static synchronized DAOVistoria getInstace(Context context) {
        if (instance == null) instance = new DAOVistoria(context);
        return instance;
    }

    /** Sets the new id on the Vistoria and returns it. */
    public long insert(Vistoria v) {
        // inserir drops null fields, so columns such as reenvio_completo, progresso_envio and
        // erro_envio_vistoria_movel take their defaults. If SQLite fails, the result is -1, and
        // that value is still set as the id.
        long id = db.inserir("vistoria", valores(v));
        v.setId(id);
        return id;
    }

    public void edit(Vistoria v) {
        // Rewrites every column and writes NULL for null fields. erro_envio_vistoria_movel is NOT
        // NULL, so it must be non-null before an update.
        db.atualizar("vistoria", valores(v), v.getId());
    }

    /** Null when absent. */
    public Vistoria buscarVistoriaPorID(long id) {
        // A found inspection also loads its photos and videos, so the lookup costs three queries.
        return db.primeiro(this::ler, "SELECT * FROM vistoria WHERE id = ?", id);
    }

    public List<Vistoria> buscarVistoriasStatus(int status) {
        // Oldest first by id. Ten matching rows run 21 queries: one for the list and two per row.
        return db.listar(this::ler, "SELECT * FROM vistoria WHERE status = ? ORDER BY id", status);
    }

    /** The inspections of one modality (Vistoria.TipoVistoria), newest first. */
    public List<Vistoria> buscarVistoriasTipo(int tipoVistoria) {
        return db.listar(this::ler, "SELECT * FROM vistoria WHERE tipo_vistoria = ? ORDER BY id DESC", tipoVistoria);
    }

    /**
     * Fotos and Videos are not columns here. The id is left out, so an update keeps it.
     */
    private static ContentValues valores(Vistoria v) {
        // tipo_veiculo_consultado is stored as the enum's getValue, or as NULL when unset.
        return DBHelper.valores("placa", v.getPlaca(), "renavam", v.getRenavam(), "chassi", v.getChassi(),
                "chassi_bin", v.getChassiBin(), "os", v.getOS(), "cod_empresa", v.getCodEmpresa(),
                "cod_modalidade_movel", v.getCodModalidadeMovel(), "tipo_vistoria", v.getTipoVistoria(),
                "login_usuario", v.getLoginUsuario(), "imagem_ocr", v.getImagemOCR(), "placa_ocr", v.getPlacaOCR(),
                "status", v.getStatus(), "motivo_correcao", v.getMotivoCorrecao(),
                "data_inicio", v.getDataInicio(), "data_fim", v.getDataFim(),
                "latitude", v.getLatitude(), "longitude", v.getLongitude(), "cod_camera", v.getCodCamera(),
                "erro_camera", v.getErroCamera(), "data_camera_error", v.getDataCameraError(),
                "face_inicio", v.getFaceInicio(), "face_fim", v.getFaceFim(),
                "cod_consulta_veiculo", v.getCodConsultaVeiculo(), "pbt", v.getPBT(), "cmt", v.getCMT(),
                "marca_modelo", v.getMarcaModelo(), "especie", v.getEspecie(), "carrocaria", v.getCarrocaria(),
                "categoria_veiculo", v.getCategoriaVeiculo(), "combustivel", v.getCombustivel(), "cor", v.getCor(),
                "capacidade_carga", v.getCapacidadeCarga(), "ano_fabricacao", v.getAnoFabricacao(),
                "ano_modelo", v.getAnoModelo(), "cilindradas", v.getCilindradas(), "potencia", v.getPotencia(),
                "passageiros", v.getPassageiros(), "tipo_veiculo", v.getTipoVeiculo(),
                "tipo_veiculo_consultado", v.getTipoVeiculoConsultado() == null ? null : v.getTipoVeiculoConsultado().getValue(),
                "tipo_consulta", v.getTipoConsulta(), "cod_instituicao", v.getCodInstituicao(),
                "cod_local_autorizado", v.getCodLocalAutorizado(),
                "tipo_patio_vistoria_movel", v.getTipoPatioVistoriaMovel(),
                "tempo_validade_envio", v.getTempoValidadeEnvio(), "forma_envio", v.getFormaEnvio(),
                "reenvio_completo", v.getReenvioCompleto(), "cod_inspecao_movel_ugc", v.getCodInspecaoMovelUGC(),
                "empresa_dispositivo", v.getEmpresaDispositivo(), "progresso_envio", v.getProgressoEnvio(),
                "erro_envio_vistoria_movel", v.getErroEnvioVistoriaMovel());
    }

    private Vistoria ler(Cursor c) {
        Vistoria v = new Vistoria();
        v.setId(getLong(c, "id"));
        v.setPlaca(getString(c, "placa"));
        v.setRenavam(getString(c, "renavam"));
        v.setChassi(getString(c, "chassi"));
        v.setChassiBin(getString(c, "chassi_bin"));
        v.setOS(getString(c, "os"));
        v.setCodEmpresa(getInt(c, "cod_empresa"));
        v.setCodModalidadeMovel(getInt(c, "cod_modalidade_movel"));
        v.setTipoVistoria(getInt(c, "tipo_vistoria"));
        v.setLoginUsuario(getString(c, "login_usuario"));
        v.setImagemOCR(getBlob(c, "imagem_ocr"));
        v.setPlacaOCR(getString(c, "placa_ocr"));
        v.setStatus(getInt(c, "status"));
        v.setMotivoCorrecao(getInt(c, "motivo_correcao"));
        // Dates are rebuilt from epoch ms, and NULL gives null.
        v.setDataInicio(getDate(c, "data_inicio"));
        v.setDataFim(getDate(c, "data_fim"));
        v.setLatitude(getString(c, "latitude"));
        v.setLongitude(getString(c, "longitude"));
        v.setCodCamera(getIntOrNull(c, "cod_camera"));
        v.setErroCamera(getString(c, "erro_camera"));
        v.setDataCameraError(getDate(c, "data_camera_error"));
        v.setFaceInicio(getBlob(c, "face_inicio"));
        v.setFaceFim(getBlob(c, "face_fim"));
        v.setCodConsultaVeiculo(getIntOrNull(c, "cod_consulta_veiculo"));
        v.setPBT(getDoubleOrNull(c, "pbt"));
        v.setCMT(getDoubleOrNull(c, "cmt"));
        v.setMarcaModelo(getString(c, "marca_modelo"));
        v.setEspecie(getString(c, "especie"));
        v.setCarrocaria(getString(c, "carrocaria"));
        v.setCategoriaVeiculo(getString(c, "categoria_veiculo"));
        v.setCombustivel(getString(c, "combustivel"));
        v.setCor(getString(c, "cor"));
        v.setCapacidadeCarga(getDoubleOrNull(c, "capacidade_carga"));
        v.setAnoFabricacao(getIntOrNull(c, "ano_fabricacao"));
        v.setAnoModelo(getIntOrNull(c, "ano_modelo"));
        v.setCilindradas(getIntOrNull(c, "cilindradas"));
        v.setPotencia(getIntOrNull(c, "potencia"));
        v.setPassageiros(getIntOrNull(c, "passageiros"));
        v.setTipoVeiculo(getString(c, "tipo_veiculo"));
        // The value is matched back by scanning the enum. A NULL or unknown number leaves the
        // field as a new Vistoria has it. The loop does not stop early, so if two constants shared
        // a value the last one would win.
        Integer tipoConsultado = getIntOrNull(c, "tipo_veiculo_consultado");
        for (TipoVeiculoConsultadoEnum t : TipoVeiculoConsultadoEnum.values())
            if (tipoConsultado != null && t.getValue() == tipoConsultado) v.setTipoVeiculoConsultado(t);
        v.setTipoConsulta(getInt(c, "tipo_consulta"));
        v.setCodInstituicao(getInt(c, "cod_instituicao"));
        v.setCodLocalAutorizado(getInt(c, "cod_local_autorizado"));
        v.setTipoPatioVistoriaMovel(getInt(c, "tipo_patio_vistoria_movel"));
        v.setTempoValidadeEnvio(getLongOrNull(c, "tempo_validade_envio"));
        v.setFormaEnvio(getInt(c, "forma_envio"));
        v.setReenvioCompleto(getBoolean(c, "reenvio_completo"));
        v.setCodInspecaoMovelUGC(getIntOrNull(c, "cod_inspecao_movel_ugc"));
        v.setEmpresaDispositivo(getInt(c, "empresa_dispositivo"));
        v.setProgressoEnvio(getInt(c, "progresso_envio"));
        v.setErroEnvioVistoriaMovel(getString(c, "erro_envio_vistoria_movel"));
        // Must run after setId above, because both lookups use the id. Each list is empty, not
        // null, when there is no media.
        v.setFotos(DAOFoto.getInstace(context).getList(v.getId()));
        v.setVideos(DAOVideo.getInstace(context).buscarVideosPorIdVistoria(v.getId()));
        return v;
    }
}
