package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.util.Log;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.db.Vistoria;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ArquivoUtil
{
    /**
     * Copies the asset named nomeArquivo into the BranoVia folder under the same name. Any
     * failure is logged and rethrown as a new Exception carrying only the localized checklist
     * error text.
     */
    public static void criar(Context context, String nomeArquivo) throws Exception {

        try {

	        String caminho = GetPath.getBranoViaPath();
	        File diretorio = new File(caminho);
	        if (!diretorio.exists()) {
	            diretorio.mkdir();
	        }

	        // The path is built by plain concatenation, so getBranoViaPath() must end with a
	        // separator for the file to land inside the folder.
	        File arquivo = new File(GetPath.getBranoViaPath() +nomeArquivo);
	        // Both streams are closed on a failed copy too.
	        try (InputStream entrada = context.getAssets().open(nomeArquivo);
	             FileOutputStream saida = new FileOutputStream(arquivo)) {

	        byte[] buffer = new byte[64 * 1024];
	        int lidos;
	        while ((lidos = entrada.read(buffer)) > 0) {
	            saida.write(buffer, 0, lidos);
	        }
	        saida.flush();
	        }
		} catch (Exception e) {

			Log.e("BRANOVIA CHECKLISTS", e.getMessage());
            throw new Exception(context.getString(R.string.msg_erro_criar_arquivo_checklist));
		}

	}

	public static void criarPasta(ApplicationContext context) throws Exception {

		try {
			String caminho = GetPath.getBranoViaPath();
			File diretorio = new File(caminho);
			if (!diretorio.exists()) {
				diretorio.mkdir();
			}
		} catch (Exception e) {
			throw new Exception("Não foi possível criar a pasta do BranoVia.");
		}

	}

	/**
	 * The base folder is made first because mkdir creates only the last element of a path.
	 */
	public static void criarPastaVistoria(ApplicationContext context, String pasta) throws Exception {

		criarPasta(context);

		try {
			File diretorio = new File(pasta);
			if (!diretorio.exists()) {
				diretorio.mkdir();
			}
		} catch (Exception e) {
			throw new Exception("Não foi possível criar a pasta da Vistoria.");
		}

	}


	/**
	 * Direct entries are deleted before the folder, since File.delete removes only empty
	 * directories. Errors are printed, never thrown.
	 */
	public static void deletePastaVistoria(ApplicationContext context, Vistoria vistoria) {
			try {
				File diretorio = new File(GetPath.getVistoriaPath(vistoria));
				if (diretorio.exists()) {
					if (diretorio.isDirectory()) {
						String[] list = diretorio.list();

						for (String file : list) {
							File delFile = new File(diretorio, file);
							Log.i("TAG", "deletePastaVistoria: " + delFile.delete());
						}
						diretorio.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}


}
