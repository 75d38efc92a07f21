/*
 * Drives the form that starts a new vehicle inspection: the user enters a plate, Renavam or
 * chassis, and may pick a state, a yard, an institution and a camera. A repeating task refreshes
 * the GPS position every second and sets posicaoGPSValida, which the start button needs. Pressing
 * start checks the form, branches into the fixed or mobile flow, optionally queries the state
 * vehicle database, and then either runs face recognition or saves the inspection. Saving fills
 * mVistoria, inserts it through DAOVistoria, stores its id in shared preferences and closes the
 * screen. onCreate expects the "tipoVistoria" extra, because mModalidade is read right after it.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.SideBar;
import br.com.welvanix.branovia.bahia.adapter.ListaSelecaoInstituicaoAdapter;
import br.com.welvanix.branovia.bahia.adapter.ListaSelecaoPatiosAdapter;
import br.com.welvanix.branovia.bahia.adapter.ListaSelecaoUfAdapter;
import br.com.welvanix.branovia.bahia.adapter.SpinnerCameraAdapter;
import br.com.welvanix.branovia.bahia.databinding.LayoutNovaVistoriaBinding;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Instituicao;
import br.com.welvanix.branovia.bahia.db.LocalAutorizado;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.Camera;
import br.com.welvanix.branovia.bahia.model.ConsultaBinPost;
import br.com.welvanix.branovia.bahia.model.DataConsultaBin;
import br.com.welvanix.branovia.bahia.model.DataStatusCamera;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DAOInstituicao;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.stream.PanoramicaManager;
import br.com.welvanix.branovia.bahia.tasks.GetPosicaoAtualTask;
import br.com.welvanix.branovia.bahia.util.BitmapHelper;
import br.com.welvanix.branovia.bahia.util.ConsultaBinHelper;
import br.com.welvanix.branovia.bahia.util.ConsultaBinListener;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.bahia.util.EstadosHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.GPSHelper;
import br.com.welvanix.branovia.bahia.util.NetworkHelper;
import br.com.welvanix.branovia.bahia.util.PatiosHelper;
import br.com.welvanix.branovia.bahia.util.ProgressHelper;
import br.com.welvanix.branovia.bahia.util.UpdateUIThread;
import br.com.welvanix.branovia.bahia.util.configuracao.ConfiguracoesUtil;
import br.com.welvanix.branovia.bahia.util.essential.KitCameraHelper;
import br.com.welvanix.branovia.bahia.util.essential.KitCameraHelperInterface;
import br.com.branovia.cadastro.ActivityComparar;
import br.com.branovia.cadastro.enumerators.SituacaoEnum;
import br.com.branovia.utils.files.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Most flows build up the mVistoria instance created on each start click, together with the
 * patioAtual and posicaoGPSValida fields that callbacks update over time.
 */
public class ActivityNovaVistoria extends BaseActivity
{

	// region COMPONENTES
	GetPosicaoAtualTask     getPosicaoAtualTask;
	/**
	 * Created in onCreate and set to null in onDestroy, so views can only be reached between those
	 * two calls.
	 */
	private LayoutNovaVistoriaBinding binding;
	/**
	 * Progress dialog for the state query; it is dismissed in the query callback or when an
	 * exception is caught.
	 */
	ProgressDialog          dialog;
	/**
	 * Copied from the argument only on the online path of consultaBaseEstadual, before the request
	 * is sent.
	 */
	boolean obrigatoria;
	/**
	 * Holds the "placa" extra with quotes removed; iniciarDadosBasicosVistoria stores it even when
	 * it was too short to fill the field.
	 */
	private String              placaOCR;
	/**
	 * Loaded from DAOModalidade using tipoVistoria; its code, validation code, yard type and face
	 * flag select most of the branches below.
	 */
	private ModalidadeMovel     mModalidade;
	/**
	 * Stays null until the user picks a yard or the special authorization lookup supplies one;
	 * iniciarMovel takes its four-hour default branch when it is null.
	 */
	private LocalAutorizado     patioAtual;
	private Instituicao         instituicao;
	/**
	 * Replaced by a new instance on every start click, so data from an earlier attempt never
	 * carries over.
	 */
	private Vistoria            mVistoria;
	/**
	 * Starts as the placeholder in setupCameras and stays null when filming is not shown.
	 */
	private Camera              selectedCamera;
	private Context             context;
	private boolean             isDarkAtivo;
	/**
	 * Set only when the "tipoVistoria" extra is present; validarCamera and the shared-preference
	 * flows unbox it.
	 */
	private Boolean                    filmagemObrigatoria;
	/**
	 * Holds the part of the camera verification error before the first colon; null means the
	 * camera answered with no error.
	 */
	private String                     errorCamera;
	private byte[]                       imagemOCR;
	/**
	 * Created lazily on the first real camera selection and reused for each later verification.
	 */
	private ProgressDialog               dialogFilmagem;
	private ConfiguracoesUtil            configuracoesUtil;
	private ListaSelecaoUfAdapter        listaSelecaoUfAdapter;
	private ListaSelecaoPatiosAdapter    listaSelecaoPatiosAdapter;
	private ListaSelecaoInstituicaoAdapter    listaSelecaoInstituicaoAdapter;
	/**
	 * Filled by ApplicationContext.getComponent().inject(this) in onCreate, so it cannot be used
	 * before that call.
	 */
	@Inject
	SharedPreferences sharedPreferences;
	// endregion
	private int                              tipoVistoria;
	private int                              siglaPosition;
	/**
	 * Reset on every camera selection and set to true once verification answers or the device is
	 * offline; validarCamera reads it.
	 */
	private boolean                          validouCamera;
	private boolean contemArquivo;
	/**
	 * Written only by the position polling callback; the start button opens the GPS settings
	 * dialog while it is false.
	 */
	boolean posicaoGPSValida = false;
	private String            loginUsuario;
	private TipoPatioVistoriaEnum        tipoPatio       = null;
	/**
	 * Keeps the GPS settings dialog raised by polling to a single appearance per screen.
	 */
	private boolean                      solicitacaoGPSExibida = false;
	/**
	 * Created with no Looper argument while the activity is being built, so reposted runs of mTask
	 * execute on the main thread.
	 */
	private final       Handler mHandler      = new Handler();
	/**
	 * Text of the plate field before each edit, used by goBackPlaca to undo a rejected keystroke.
	 */
	private String              placaBefore;
	/**
	 * True until the user picks a yard by hand; while true, every valid GPS fix rebuilds the
	 * nearby yard list.
	 */
	private boolean patioSelecionadoAutomaticamente = true;
	/**
	 * Set in setupBools; true for every modality code except the three fixed ones.
	 */
	private boolean vistoriaMovel                   = false;
	private boolean pesada                          = false;
	/**
	 * True for any non-empty geo-validation code. Only "P" blocks the start without a yard, while
	 * "A" triggers the special authorization lookup.
	 */
	private boolean validarPatio                    = false;
	private boolean exigeInstituicao                = false;
	/**
	 * Result code returned by the plate correction screen; it is saved on the inspection in
	 * iniciarDadosBasicosVistoria.
	 */
	private int                  mMotivoCorrecao;
	private static final int REQUEST_CORRECAO_PLACA = 1;
	private TipoVeiculoConsultadoEnum TipoVeiculo = TipoVeiculoConsultadoEnum.NAOCONSULTADO;
	/**
	 * Counts consecutive polls with no location and is reset whenever the task returns a result.
	 */
	private int tentativa = 0;
	private List<Camera> cameras = new ArrayList<>();
	/**
	 * Passed to the face comparison screen; it also controls whether face result dialogs show the
	 * score.
	 */
	private boolean isDebug = "alfa".toLowerCase().contains("debug");
	/**
	 * Rejects plate keystrokes by position and undoes them through goBackPlaca. Typing "AB1" gives
	 * length 3 with a digit among the letters, so the field goes back to "AB". Typing "ABC1D23"
	 * passes every step, and the seventh character moves focus to Renavam.
	 */
	private final TextWatcher mTextLetrasPlacaWatcher = new TextWatcher()
	{
		public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
		{
			placaBefore = s.toString();
		}
		public void afterTextChanged(Editable s)
		{
		}
		public void onTextChanged(CharSequence s, int start, int before,
										  int count)
		{
			String text = s.toString();
			// Plate and chassis are mutually exclusive: any plate text clears and locks the
			// chassis field, and an empty plate unlocks it.
			if (text.length() > 0){
				binding.etChassi.setEnabled(false);
				binding.etChassi.setText("");
			} else
				binding.etChassi.setEnabled(true);

			// Checks run only while the field has focus, so text set from code while it is
			// unfocused, such as the OCR plate, is not undone here.
			if (binding.etLetrasPlaca.hasFocus())
			{
				// The first three positions must be letters; because the whole prefix is matched,
				// a digit anywhere in it is rejected.
				if (text.length() >= 1 && text.length() <= 3)
				{
					if (!text.matches("[A-Z]*"))
					{
						goBackPlaca();
					}
				}
				else if (text.length() == 4)
				{
					// The fourth character must be a digit, for example "ABC1".
					if (!Character.toString(text.charAt(3)).matches("[0-9]*"))
					{
						goBackPlaca();
					}
				}
				else if (text.length() == 5)
				{
					// The fifth character may be a digit or a letter, so both "ABC12" and "ABC1D"
					// are kept.
					if (!(Character.toString(text.charAt(4)).matches("[0-9]*")
							|| text.substring(4,5).matches("[A-Z]*")))
					{
						goBackPlaca();
					}
				} else if (text.length() >= 6)
				{
					// From the sixth character on only digits are allowed; the length filter caps
					// the text at seven characters.
					if (!text.substring(5).matches("[0-9]*"))
					{
						goBackPlaca();
					}
					else if (text.length() == 7)
					{
						binding.etRenavam.requestFocus();
					}
				}
			}
		}
	};
	/**
	 * Read from the modality configuration; it controls whether cameras are set up and whether
	 * validarCamera runs on start.
	 */
	private Boolean exibeFilmagem = false;
	private final View.OnClickListener btnCancelarClick = new View.OnClickListener()
	{

		public void onClick(View v)
		{
			finish();
		}
	};
	/**
	 * Yard spinner listener: it stores the chosen yard, selects its position again by code, and
	 * stops the automatic list rebuild in the polling callback.
	 */
	private final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view,
											int position, long id)
		{
			patioAtual = (LocalAutorizado) parent.getSelectedItem();

			int item = listaSelecaoPatiosAdapter.getSelectedPosition(patioAtual.getCodigo());
			binding.spinnerLocaisAutorizados.setSelection(item);
			patioSelecionadoAutomaticamente = false;
		}
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	/**
	 * Stores the chosen institution, although iniciarMovel reads the spinner's selected item
	 * directly.
	 */
	private final AdapterView.OnItemSelectedListener onItemSelectedListenerInstituicao = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id)
		{
			instituicao = (Instituicao) parent.getSelectedItem();

		}
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};

	/**
	 * The checks run in a fixed order: GPS fix, then consultation data, then yard, then plate or
	 * chassis. Example: consultation checked, plate "ABC1D23", Renavam "12345678" (8 characters),
	 * so the Renavam length error is shown.
	 */
	private final View.OnClickListener btnIniciarVistoriaClick =
			new View.OnClickListener()
			{
		public void onClick(View v)
		{
			// A fresh instance also resets the queried vehicle type to NAOCONSULTADO for this
			// attempt.
			mVistoria = new Vistoria();

			mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.NAOCONSULTADO);
			boolean placaValida = validaPlaca();
			// Only lengths are checked here: at least 9 characters for Renavam and 17 for chassis.
			boolean renavamValido = binding.etRenavam.getText().length() >= 9;
			boolean chassiValido = binding.etChassi.getText().length() >= 17;
			boolean optouPelaConsulta = binding.checkConsultaBaseEstadual.isChecked();
			// A valid plate or a long enough chassis is required; a Renavam alone never starts an
			// inspection.
			boolean podeIniciar = placaValida || chassiValido;
			if (!posicaoGPSValida)
				new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showGPSSettingDialog();
			else if (optouPelaConsulta && !placaValida && !renavamValido && !chassiValido) {
				new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(getString(R
						.string.msg_erro_falta_chassi_ou_placa));
			} else if (optouPelaConsulta && placaValida && !renavamValido) {
				new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(getString(R
						.string.msg_erro_tamanho_renavam));
			} else if (validarPatio && patioAtual == null
					&& mModalidade.getValidacaoGeoPosicao().equals("P")) {
				new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(getString(R
						.string.msg_erro_mera_sem_patio));
			} else if (podeIniciar)
			{
				// Stores -1 when no company was saved under "empresaSelecionada".
				mVistoria.setCodEmpresa(sharedPreferences.getInt("empresaSelecionada", -1));
				mVistoria.setPlaca(binding.etLetrasPlaca.getText()
								.toString().toUpperCase());

				mVistoria.setRenavam(binding.etRenavam.getText()
						.toString());
				mVistoria.setChassi(binding.etChassi.getText()
						.toString().toUpperCase());
				// When filming is shown, a false result from validarCamera stops here; the
				// confirmation dialog it may open calls iniciarVistoria itself.
				if (exibeFilmagem && !validarCamera()) {
					Log.e("TAG", "onClick: ");
				} else {
					iniciarVistoria();
				}
			} else
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_erro_nova_vistoria_vazio),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Setting the text fires the plate watcher again with the earlier text, and the cursor is
	 * placed at the end so typing continues after it.
	 */
	private void goBackPlaca()
	{
		binding.etLetrasPlaca.setText(placaBefore);
		binding.etLetrasPlaca.setSelection(binding.etLetrasPlaca.getText().length());
	}

	/**
	 * Checks the field for exactly seven characters in the pattern three letters, one digit, a
	 * digit or letter, then two digits. "ABC1D23" and "ABC1234" pass; "ABC123" fails on length.
	 */
	public boolean validaPlaca()
	{
		String placa = this.binding.etLetrasPlaca.getText().toString();
		if (placa.length() != 7)
			return false;

		boolean letras, digito, digitoOuLetra, digitosFinais;
		letras = placa.substring(0, 3).matches("[A-Z]*");
		digito = Character.toString(placa.charAt(3)).matches("[0-9]*");
		digitoOuLetra = Character.toString(placa.charAt(4)).matches("[0-9]*")
				|| placa.substring(4, 5).matches("[A-Z]*");
		digitosFinais = placa.substring(5).matches("[0-9]*");

		return letras && digito && digitoOuLetra && digitosFinais;
	}

	/**
	 * Same rule as validaPlaca() applied to a given string; onCreate uses it for the OCR plate.
	 */
	public boolean validaPlaca(String placa)
	{
		if (placa.length() != 7)
			return false;

		boolean letras, digito, digitoOuLetra, digitosFinais;
		letras = placa.substring(0, 3).matches("[A-Z]*");
		digito = Character.toString(placa.charAt(3)).matches("[0-9]*");
		digitoOuLetra = Character.toString(placa.charAt(4)).matches("[0-9]*")
				|| placa.substring(4, 5).matches("[A-Z]*");
		digitosFinais = placa.substring(5).matches("[0-9]*");

		return letras && digito && digitoOuLetra && digitosFinais;
	}

	/**
	 * The order matters: binding before any view access, injection before reading preferences, the
	 * modality before the toolbar and setup, and darkMode last so its colors override the ones set
	 * earlier.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.binding = LayoutNovaVistoriaBinding.inflate(getLayoutInflater());
		binding.getRoot().setKeepScreenOn(true);
		setContentView(binding.getRoot());

		// Must run before DarkUtil.isAtivado, which reads the injected preferences.
		ApplicationContext.getComponent().inject(this);

		this.context = this;
		isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);
		this.configuracoesUtil = new ConfiguracoesUtil();
		Bundle extras = this.getIntent().getExtras();
		ProgressHelper.setColorOfProgressBar(binding.progressObtendoLocalizacao, getResources()
				.getColor(R.color.branovia_color));
		if (extras != null)
		{
			// Without this extra mModalidade stays null, and the toolbar call below depends on it.
			if (extras.containsKey("tipoVistoria"))
			{
				this.tipoVistoria = extras.getInt("tipoVistoria");

				this.mModalidade = DAOModalidade.getInstace(getApplicationContext()).buscarModalidade(tipoVistoria);

				exibeFilmagem = configuracoesUtil.getExibeFilmagem(mModalidade);
				filmagemObrigatoria = configuracoesUtil.getFilmagemObrigatoria(mModalidade);
			}
			if (extras.containsKey("imagemOCR"))
				this.imagemOCR = extras.getByteArray("imagemOCR");
			if (extras.containsKey("placa"))
			{
				this.placaOCR = extras.getString("placa");
				// Quotes are stripped, then only a 7-character OCR reading is used. The field is
				// filled only if the result matches the plate pattern; otherwise an error dialog
				// is shown.
				placaOCR = placaOCR.replace("\"","");
				// Readings of any other length leave the plate field empty but are still kept in
				// placaOCR.
				if (this.placaOCR.length() == 7) {
					if (validaPlaca(placaOCR))
						binding.etLetrasPlaca.setText(this.placaOCR);
					else
						new DialogHelper(ActivityNovaVistoria.this,sharedPreferences)
								.showErrorDialog(getString(R.string.placaOcrSemPadrao2));
				}
			}

			if (extras.containsKey("imagemOCR"))
				this.imagemOCR = extras.getByteArray("imagemOCR");
		}

		binding.linearChassi.setVisibility(View.VISIBLE);

		SideBar sideBar = new SideBar(this, sharedPreferences);
		// The toolbar title is the modality name, which requires mModalidade to be set.
		ActionBar actionBar = sideBar.initToolbar(this.mModalidade.getNome());
		actionBar.setHomeAsUpIndicator(isDarkAtivo ? R.drawable.ic_action_back_dark :R.drawable.ic_action_back_appbar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// Validation code "E" removes the yard section. An AUTORIZADODETRAN yard type hides it but
		// keeps its space in the layout.
		if (mModalidade.getValidacaoGeoPosicao().equals("E"))
			binding.linearPatio.setVisibility(View.GONE);
		// When the code is "E" and the yard type is AUTORIZADODETRAN, this runs second, so the
		// section ends up INVISIBLE rather than GONE.
		if (mModalidade.getTipoPatio() == TipoPatioVistoriaEnum.AUTORIZADODETRAN.getValue())
			binding.linearPatio.setVisibility(View.INVISIBLE);
		// Opens the correction reason screen; its result code is handled in onActivityResult under
		// REQUEST_CORRECAO_PLACA.
		binding.btnCorrigirPlaca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent motivoCorrecao = new Intent(ActivityNovaVistoria.this, ActivityMotivoCorrecaoPlaca.class);
				startActivityForResult(motivoCorrecao, REQUEST_CORRECAO_PLACA);
			}
		});
		setup();
		darkMode();
	}

	/**
	 * Recolors text, hints, tints and button drawables only when dark mode is on; otherwise the
	 * layout colors stay as they are.
	 */
	private void darkMode()
	{
		if(isDarkAtivo)
		{
			binding.main.setBackgroundColor(getResources().getColor(R.color.greyDark));
			binding.textView1.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etLetrasPlaca.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etLetrasPlaca.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.etLetrasPlaca.setHintTextColor(getResources().getColor(R.color.greyHint));
			binding.btnCorrigirPlaca.setTextColor(getResources().getColor(R.color.greyDark));
			binding.textView3.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etOrdemServico.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etOrdemServico.setHintTextColor(getResources().getColor(R.color.greyHint));
			binding.etOrdemServico.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.textView4.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etRenavam.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etRenavam.setHintTextColor(getResources().getColor(R.color.greyHint));
			binding.etRenavam.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.textView2.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etChassi.setTextColor(getResources().getColor(R.color.greyLight));
			binding.etChassi.setHintTextColor(getResources().getColor(R.color.greyHint));
			binding.etChassi.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.checkConsultaBaseEstadual.setTextColor(getResources().getColor(R.color.greyLight));
			binding.checkConsultaBaseEstadual.setButtonTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyLight));
			binding.btnPreview.setTextColor(getResources().getColor(R.color.greyLight));
			binding.txtSituacaoTitle.setTextColor(getResources().getColor(R.color.greyLight));
			binding.txtSituacaoFilmagem.setTextColor(getResources().getColor(R.color.greyLight));
			binding.txtPosicaoAtualTitle.setTextColor(getResources().getColor(R.color.greyLight));
			binding.txtPosicaoAtual.setTextColor(getResources().getColor(R.color.greyLight));
			binding.lblLocaisProximos.setTextColor(getResources().getColor(R.color.greyLight));
			binding.lblInstituicao.setTextColor(getResources().getColor(R.color.greyLight));
			binding.btnCancelar.setTextColor(getResources().getColor(R.color.greyDark));
			binding.btnIniciaVistoria.setTextColor(getResources().getColor(R.color.greyDark));

			binding.spinnerInstituicao.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.spinnerUF.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.spinnerLocaisAutorizados.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
			binding.btnCorrigirPlaca.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
			binding.btnCancelar.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
			binding.btnIniciaVistoria.setCompoundDrawableTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyDark));
		}
	}

	/**
	 * setupBools must run before the institution and heavy-vehicle checks below, which read the
	 * flags it sets.
	 */
	public void setup()
	{
		loginUsuario = sharedPreferences.getString("login", null);
		// Filming details stay hidden until a real camera is chosen in the spinner.
		hideMovieInfo(true);
		setupListeners();
		setupBools();
		setupUf();
		if (exibeFilmagem)
			setupCameras();
		if (exigeInstituicao)
			setupInstituicao();

		// For heavy modalities the box is checked just below and then cannot be changed, so the
		// state query is always requested for them.
		if(this.pesada || mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue())
			binding.checkConsultaBaseEstadual.setEnabled(false);

		binding.checkConsultaBaseEstadual.setChecked(true);

	}

	/**
	 * Derives the flow flags from the modality once; later code reads the flags instead of the
	 * modality.
	 */
	private void setupBools()
	{
		// Any modality other than these three codes runs the mobile flow in iniciarVistoria.
		this.vistoriaMovel = mModalidade.getCodigo() != TipoVistoriaEnum.ENTRADA_ESTOQUE_RENAVE.getValue() &&
				mModalidade.getCodigo() != TipoVistoriaEnum.VISTORIA.getValue() &&
				mModalidade.getCodigo() != TipoVistoriaEnum.VISTORIA_INFRACAO.getValue();

		// Only VISTORIA_PESADO and VISTORIA_INFRACAO_PESADOS count as heavy; VISTORIA_PESADO4A9
		// has its own PBT range.
		this.pesada = mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO.getValue() ||
				mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_INFRACAO_PESADOS.getValue();

		this.validarPatio =!mModalidade.getValidacaoGeoPosicao().isEmpty();

		this.exigeInstituicao = !mModalidade.getInstituicao().isEmpty();

	}

	/**
	 * Loads the camera kit list and puts a "Selecionar" placeholder at position 0 with id 9999999;
	 * any exception shows the missing kit message, and the camera section then stays hidden.
	 */
	private void setupCameras()
	{
		try {
			cameras = new KitCameraHelper(getApplicationContext(),sharedPreferences).getAll();
			Long idPlaceholder = 9999999L;
			Camera placeholder = new Camera(idPlaceholder, idPlaceholder, idPlaceholder, "Selecionar", "");
			if (cameras != null)
				cameras.add(0, placeholder);
			SpinnerCameraAdapter spinnerCameraAdapter = new SpinnerCameraAdapter(this, cameras, isDarkAtivo);
			// Starting on the placeholder makes the preview button do nothing until a real camera
			// is chosen.
			selectedCamera = placeholder;
			binding.spinnerCameras.setAdapter(spinnerCameraAdapter);
			binding.spinnerCameras.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							selectedCamera = (Camera) parent.getSelectedItem();
							// A new selection clears the earlier verification, so validarCamera
							// cannot accept a result that belonged to another camera.
							validouCamera = false;
							contemArquivo = false;
							if (position != 0)
								validaFilmagem();
							else
								hideMovieInfo(true);
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});

			// Shown only after the list and listener were set up without an exception.
			binding.linearCameras.setVisibility(View.VISIBLE);
		} catch (Exception ex){
			showError("Empresa sem Kit Câmera selecionado. Contate o suporte.");
			ex.printStackTrace();
		}
	}

	/**
	 * Decides whether the camera allows the start. Position 0 always fails. If no verification has
	 * arrived, it passes only when filming is optional. With an error, required filming fails with
	 * a support message, and optional filming with a "COMUNICAÇÃO", "INOPERANTE" or
	 * "assertividade" error asks for confirmation. Example: optional filming with "INOPERANTE"
	 * opens the confirmation and returns false.
	 */
	private Boolean validarCamera(){
		int selected = binding.spinnerCameras.getSelectedItemPosition();
		if (selected == 0){
			showError("É necessário selecionar a câmera.");
			return false;
		} else if (!validouCamera) {
			if (filmagemObrigatoria) {
				showError("Câmera não validada. Tente novamente.");
				return false;
			}
			return true;
		} else if (errorCamera == null)
			return true;
		else {
			if (filmagemObrigatoria)
				showError(errorCamera + ". Entre em contato com o suporte.");
			else if (errorCamera.contains("COMUNICAÇÃO") ||
					errorCamera.contains("INOPERANTE") ||
					errorCamera.contains("assertividade"))
				showConfirmacaoErro();
			else
				showError(errorCamera);
			// Returns false in the confirmation case too; the start then continues only from the
			// dialog's run().
			return false;
		}
	}

	/**
	 * The message stays empty when the error contains only "assertividade". The run() override
	 * records the camera error and its time on mVistoria before starting the inspection.
	 */
	private void showConfirmacaoErro() {
		String message = "";
		if (errorCamera.contains("COMUNICAÇÃO"))
			message = context.getResources().getString(R.string.msg_erro_camera_falha_comunicacao);
		else if (errorCamera.contains("INOPERANTE"))
			message = context.getResources().getString(R.string.msg_erro_camera_inoperante);
		new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo) {
			@Override
			public void run() {
				mVistoria.setErroCamera(errorCamera);
				mVistoria.setDataCameraError(new Date());
				iniciarVistoria();
			}
		}.showConfirmationDialog(message);
	}

	/**
	 * consultaBaseEstadual uses the spinner position as an index into EstadosHelper.getSiglas(),
	 * so the names list must follow the same order as the abbreviations.
	 */
	private void setupUf()
    {
		listaSelecaoUfAdapter = new ListaSelecaoUfAdapter(ActivityNovaVistoria.this, EstadosHelper.getNomes(),isDarkAtivo);
		binding.spinnerUF.setAdapter(listaSelecaoUfAdapter);

		// Bahia selecionada por padrão
		binding.spinnerUF.setSelection(EstadosHelper.getSiglaPosition("BA"));

		binding.spinnerUF.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						siglaPosition = position;
						// Child 0 is the view showing the selected item; in dark mode its text is
						// made white.
						if(isDarkAtivo)
							((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) { }

				});
	}

	/**
	 * Wires the buttons and the two watchers that keep plate and chassis mutually exclusive.
	 */
	private void setupListeners()
	{
		binding.btnIniciaVistoria.setOnClickListener(this.btnIniciarVistoriaClick);
		binding.btnCancelar.setOnClickListener(this.btnCancelarClick);
		binding.etLetrasPlaca.addTextChangedListener(this.mTextLetrasPlacaWatcher);
		binding.btnPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The id 9999999 is the placeholder's, so the panoramic preview opens only for a
				// real camera's IP address.
				if (selectedCamera.getId() != 9999999)
					new PanoramicaManager(ActivityNovaVistoria.this, null, null).open(selectedCamera.getEnderecoIP());
			}
		});

		binding.etChassi.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any chassis text clears and locks the plate and its correction button. Clearing
				// the plate fires the plate watcher with empty text, which leaves the chassis
				// field enabled.
				if(s.toString().length() > 0)
				{
					binding.etLetrasPlaca.setEnabled(false);
					binding.btnCorrigirPlaca.setEnabled(false);
					binding.etLetrasPlaca.setText("");
				}else
				{
					binding.etLetrasPlaca.setEnabled(true);
					binding.btnCorrigirPlaca.setEnabled(true);
				}

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	/**
	 * Builds the yard list from yards near the current GPS location, filtered by modality; the
	 * polling callback calls it on each valid fix while no yard was chosen by hand.
	 */
	private void setupLocaisProximos()
	{
		 List<LocalAutorizado> locaisAutorizados =  LocalAutorizado.GetPatiosPorVistoria(PatiosHelper.getAllNearMe(getApplicationContext(), GPSHelper.getInstance().getLocation(), mModalidade), mModalidade);

			listaSelecaoPatiosAdapter = new ListaSelecaoPatiosAdapter(ActivityNovaVistoria.this, locaisAutorizados, isDarkAtivo);

			binding.spinnerLocaisAutorizados.setAdapter(listaSelecaoPatiosAdapter);
			binding.spinnerLocaisAutorizados.setOnItemSelectedListener(onItemSelectedListener);
	}

	/**
	 * vistoriaMovel was set in setupBools from the modality code.
	 */
	private void iniciarVistoria()
	{
		if (this.vistoriaMovel)
			iniciarMovel();
		else
			iniciarFixa();
	}

	/**
	 * Null messages are ignored, so callers can pass an error that may be absent.
	 */
	private void showError(String message) {
		if (message != null)
			new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(message);
	}

	/******* INSTITUIÇÃO *******/

	private void setupInstituicao() {
		// Visible only for modalities that require an institution; the list holds every
		// institution stored locally.
		binding.lblInstituicao.setVisibility(View.VISIBLE);
		binding.spinnerInstituicao.setVisibility(View.VISIBLE);
		List<Instituicao> instituicoesAutorizadas = DAOInstituicao.getInstace(getApplicationContext()).buscarTodos();

		listaSelecaoInstituicaoAdapter = new ListaSelecaoInstituicaoAdapter(ActivityNovaVistoria.this, instituicoesAutorizadas, isDarkAtivo);
		binding.spinnerInstituicao.setAdapter(listaSelecaoInstituicaoAdapter);
		binding.spinnerUF.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.greyHint));
		binding.spinnerLocaisAutorizados.setOnItemSelectedListener(onItemSelectedListenerInstituicao);

	}


	/******* LIFECYCLE *********/

	@Override
	public void onResume()
	{
		// The filters are applied on every resume. AllCaps turns typed letters upper case so the
		// [A-Z] checks accept them, and the length filter stops at 7 characters.
		super.onResume();
		binding.etLetrasPlaca.setFilters(new InputFilter[]
				{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(7) });
		// The first poll runs at once; each run then schedules the next one 1000 ms later.
		mTask.run();
	}
	@Override
	protected void onDestroy()
	{
		// Polling is stopped and the position task cancelled before binding is cleared. The empty
		// catch covers the case where no task was ever created.
		super.onDestroy();
		onStopThread();
		try
		{
			getPosicaoAtualTask.cancel(true);
		} catch (Exception e)
		{}
		binding = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home arrow closes the screen, but every item is reported as handled.
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A non-cancel result enables the plate field and becomes the reason. A cancel is stored
		// only while no reason exists. Example: the first result is 3, so the reason is 3; a later
		// cancel keeps 3.
		if (requestCode == REQUEST_CORRECAO_PLACA) {
			// qualquer retorno diferente de cancelado libera a edição da placa
			if (resultCode != RESULT_CANCELED)
				binding.etLetrasPlaca.setEnabled(true);
			if (mMotivoCorrecao == 0 || resultCode != RESULT_CANCELED)
				mMotivoCorrecao = resultCode;
		}else if(data == null)
			finish();
	}

	/*********** INICIAR VISTORIA ************/

	private ActivityResultLauncher<Intent> faceActivityResult = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				// Result codes: 0 shows the start error, 1 saves the captured face as the initial
				// face and continues, 3 starts a new attempt, and any other code shows the
				// returned message. Exceptions, such as a result with no data intent, are printed
				// and ignored.
				try {
					// A value of -1 means the comparison returned no score.
					Double resultado = result.getData().getDoubleExtra("resultado", -1);
					String errorMsg = result.getData().getStringExtra("error_mnsg");
					switch (result.getResultCode()) {
						case 0:
							showError(getString(R.string.msg_erro_reconhecimento_iniciar));
							break;
						case 1:
							// The approval dialog with the score appears only in debug; both
							// branches then read the same face file and continue the same way.
							if (resultado != -1 && isDebug) {
								new DialogHelper(ActivityNovaVistoria.this, sharedPreferences) {
									@Override
									public void run() {
										mVistoria.setFaceInicio(FileHelper.getByte(new File(PathUtil.getFacePath())));
										iniciarDadosBasicosVistoria();
									}
								}.showMessageDialog("Atenção", "Aprovado \nResultado: " + resultado);
							} else {
								mVistoria.setFaceInicio(FileHelper.getByte(new File(PathUtil.getFacePath())));
								iniciarDadosBasicosVistoria();
							}
							break;
						case 3:
							// nova tentativa de reconhecimento
							gotoReconhecimentoFacial();
							break;
						default:
							if (resultado != -1 && isDebug)
								showError(errorMsg + "\nResultado: " + resultado);
							else
								showError(errorMsg);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});

	/**
	 * Fills the inspection from the GPS fix, the form and the extras, marks it INCOMPLETA and
	 * inserts it. The new id is set back on mVistoria before the face photo is saved or the screen
	 * closes.
	 */
	private void iniciarDadosBasicosVistoria()
	{
		// The start button already required a valid GPS fix before this point could be reached.
		mVistoria.setLatitude(String.valueOf(GPSHelper.getInstance().getLocation().getLatitude()));
		mVistoria.setLongitude(String.valueOf(GPSHelper.getInstance().getLocation().getLongitude()));
		mVistoria.setOS(binding.etOrdemServico.getText().toString());
		mVistoria.setCodModalidadeMovel(this.mModalidade.getCodigo());
		mVistoria.setTipoVistoria(this.tipoVistoria);
		mVistoria.setLoginUsuario(this.loginUsuario);
		mVistoria.setImagemOCR(this.imagemOCR);
		mVistoria.setPlacaOCR(this.placaOCR);
		mVistoria.setStatus(StatusVistoriaEnum.INCOMPLETA.getValue());
		mVistoria.setMotivoCorrecao(mMotivoCorrecao);
		mVistoria.setDataInicio(new Date());
		// selectedCamera is null when filming is hidden; with filming, validarCamera has already
		// rejected the placeholder at position 0.
		if (selectedCamera != null)
			mVistoria.setCodCamera(selectedCamera.getCodCamera().intValue());
		Long codVistoria = DAOVistoria.getInstace(getApplicationContext()).insert(mVistoria);
		mVistoria.setId(codVistoria);
		// With face recognition on, the captured face must be stored as a photo before the screen
		// closes.
		if (this.mModalidade.getReconhecimentoFacialInicial())
			persistRec(codVistoria);
		else
			gotoVistoriaTabs();
	}

	/**
	 * Stores the captured face as sample 1 of the FACE_INICIAL category for the inspection just
	 * inserted. If the GPS stamp on the photo fails, it returns without a photo and the screen
	 * stays open; a missing file or an exception shows an error instead.
	 */
	private void persistRec(Long codVistoria) {
		File facePath = new File(PathUtil.getFacePath());
		try {
			if (facePath.exists()) {
				Bitmap bitmap = FileHelper.getFile(facePath.getAbsolutePath());
				Foto foto = new Foto();
				if (BitmapHelper.setGPSPosition(foto, context))
					foto.setNumeroAmostra(1);
				else
					return;
				foto.setCodCategoria(CategoriaInspecaoMovelFotoEnum.FACE_INICIAL.getValue());
				foto.setCodVistoria(codVistoria);
				foto.setDescricao("Face inicial");
				foto.setCaminho("");
				foto.setCaminhoEditada("");
				foto.setNomeArquivo("");
				foto.setHash("");
				foto.setLatitude(mVistoria.getLatitude());
				foto.setLongitude(mVistoria.getLongitude());
				foto.setEnviada(false);
				foto.setAplicavel(true);
				foto.setUtilizaCameraIP(false);
				foto.setUtilizaBoroscopio(false);
				// The row is inserted first and its id set on foto before persistImage receives
				// it.
				foto.setId(DAOFoto.getInstace(getApplicationContext()).insert(foto));
				new BitmapHelper((ApplicationContext) getApplicationContext(),
						sharedPreferences).persistImage(bitmap,foto,mVistoria,100,true);
				gotoVistoriaTabs();
			} else
				showError("Foto não encontrado.");
		} catch (Exception e) {
			showError("Erro ao persistir foto de reconhecimento.");
			e.printStackTrace();
		}
	}

	/**
	 * Needs a current company for the user. The position must match its authorized yard unless the
	 * isAutoLogin string resource reads "true", because parseBoolean treats any other text as
	 * false.
	 */
	private void iniciarFixa() {
		EmpresaUsuario empresaAtualUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
		if (empresaAtualUsuario != null) {
			//Posição do usuário é igual a do patio autorizado.
			boolean isPosicaoValidaVistoriaFixa = PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaAtualUsuario);
			boolean isAutoLogin = Boolean.parseBoolean(getString(R.string.isAutoLogin));
			if (!isAutoLogin && !isPosicaoValidaVistoriaFixa)
				new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(getString(R.string.msg_erro_local_autorizado));
			else
				consultaBaseEstadual(executaConsultaBaseEstadual());
		} else
			new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
					.showErrorDialog(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
	}

	/**
	 * For VISTORIA_PESADO4A9 the position must match the company yard, but only when a current
	 * company exists; with no company that check is skipped.
	 */
	private void iniciarMovel()
	{
		if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue())
		{
			EmpresaUsuario empresaAtualUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
			boolean isPosicaoValidaVistoriaFixa = false;
			if (empresaAtualUsuario != null)
			{
				isPosicaoValidaVistoriaFixa = PatiosHelper
						.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaAtualUsuario);
				if (!isPosicaoValidaVistoriaFixa) {
					new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
							.showErrorDialog(getString(R.string.msg_erro_local_autorizado));
					return;
				}

			}
		}

		// Without a yard the default validity applies: 4 × 3,600,000 = 14,400,000 ms.
		if (patioAtual == null)
		{
			mVistoria.setTempoValidadeEnvio(4L * 3600000); // vistoria 4 hora de validade de envio
			consultaBaseEstadual(executaConsultaBaseEstadual());
		}else
		{
			tipoPatio = PatiosHelper.getTipoPatio(patioAtual);
			// An unknown yard type stops the flow here without a message.
			if (tipoPatio == null)
				return;

			// When an institution is required, an empty spinner blocks the start; otherwise the
			// chosen institution's code is saved.
			if (exigeInstituicao) {
				if (binding.spinnerInstituicao.getSelectedItem() == null) {
					new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
							.showErrorDialog(getString(R.string.instituicao_obrigatorio));
					return;
				}else {
					mVistoria.setCodInstituicao(((Instituicao) binding.spinnerInstituicao.getSelectedItem()).getCodigo());
				}
			}

			mVistoria.setCodLocalAutorizado(patioAtual.getCodigo());
			mVistoria.setTipoPatioVistoriaMovel(tipoPatio.getValue());
			// With a yard chosen, the send validity comes from that yard rather than the four-hour
			// default.
			mVistoria.setTempoValidadeEnvio(patioAtual.getTempoEnvio());
			consultaBaseEstadual(executaConsultaBaseEstadual());
		}
	}


	/**
	 * The dialog is built first but shown only on the online path. If the query was not requested,
	 * or the device is offline, control goes straight to verificaConsultaObrigatoria. Example: box
	 * checked and offline, so the connection error is shown and the flow stops; box unchecked, so
	 * the flow continues without vehicle data.
	 */
	private void consultaBaseEstadual(boolean obrigatoria) {
		dialog = new DialogHelper(context,isDarkAtivo)
						.showProgressDialog("", context.getResources().getString(R.string.msg_buscando_dados_base_estadual));
		try {
			if (!obrigatoria || !new NetworkHelper(this).isNetworkOnline()) {
				verificaConsultaObrigatoria(obrigatoria, getString(R.string.msg_conexao_necessaria));
			} else {
				dialog.show();
				this.obrigatoria = obrigatoria;
				ConsultaBinPost consultaBinPost = new ConsultaBinPost();
				// The spinner position picks the state abbreviation, which relies on the order
				// rule noted in setupUf.
				consultaBinPost.setVeiculoUF(EstadosHelper.getSiglas()[binding.spinnerUF.getSelectedItemPosition()]);
				consultaBinPost.setChassi(binding.etChassi.getText().toString());
				consultaBinPost.setPlaca(binding.etLetrasPlaca.getText().toString());
				consultaBinPost.setRenavam(binding.etRenavam.getText().toString());
				consultaBinPost.setEmpresaId(sharedPreferences.getInt("empresaSelecionada", -1));
				ConsultaBinHelper.consultar(ActivityNovaVistoria.this, consultaBinPost, new ConsultaBinListener() {
					@Override
					public void getConsulta(DataConsultaBin dataConsultaBin) {
						dialog.dismiss();
						// On success the vehicle data is copied first, so the PBT checks later on
						// can read it.
						if (!dataConsultaBin.erro) {
							preencherFichaTecnica(dataConsultaBin);
							// Code "A" needs a special authorization yard looked up by plate and
							// location; a String result is an error message, and any other result
							// becomes the yard of type AUTORIZADODETRAN.
							if (mModalidade.getValidacaoGeoPosicao().equals("A")) {
								PatiosHelper.getPatioAutorizacaoEspecial(mVistoria.getPlaca(),
										GPSHelper.getInstance().getLocation(), getApplicationContext(),
										new IAsyncTaskCompleted() {
											@Override
											public void onProgress(int progress) {
											}

											@Override
											public void onTaskCompleted(Object result) {
												if (result instanceof String)
													new DialogHelper(
															ActivityNovaVistoria.this,isDarkAtivo)
														.showErrorDialog((String) result);
												else {
													patioAtual = (LocalAutorizado) result;
													tipoPatio = TipoPatioVistoriaEnum.AUTORIZADODETRAN;
													mVistoria.setCodLocalAutorizado(patioAtual.getCodigo());
													mVistoria.setTipoPatioVistoriaMovel(tipoPatio.getValue());
													// Passes false because the query already succeeded,
													// which lets the flow continue.
													verificaConsultaObrigatoria(false,"");
												}
											}
										});
							} else
								verificaConsultaObrigatoria(false,"");
						} else {
							if (dataConsultaBin.getMensagemRetorno() != null && !dataConsultaBin.getMensagemRetorno().isEmpty()){
								new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
										.showErrorDialog(dataConsultaBin.getMensagemRetorno());
								verificaConsultaObrigatoria(obrigatoria,dataConsultaBin.getMensagemRetorno());
							} else if (dataConsultaBin.mensagem != null && !dataConsultaBin.mensagem.isEmpty()) {
								verificaConsultaObrigatoria(obrigatoria,dataConsultaBin.mensagem);
							} else {
								new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
										.showErrorDialog("Erro inesperado na realização da consulta estadual.");
								verificaConsultaObrigatoria(obrigatoria,dataConsultaBin.getMensagemRetorno());
							}
						}
				}});
				Log.d("test", "teste");
			}
		} catch (Exception ex) {
			// Any exception while preparing or sending the query only closes the progress dialog.
			ex.getMessage();
			dialog.dismiss();
		}
	}

	/**
	 * A required query that did not succeed shows the message and stops. Otherwise mobile
	 * modalities go to the PBT check; because the only non-mobile codes are the three listed last,
	 * every other call reaches chooseTabToGo.
	 */
	private void verificaConsultaObrigatoria(boolean obrigatoria, String mensagemRetorno) {
        if (obrigatoria)
        	new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
					.showErrorDialog(mensagemRetorno);
        else if (obrigatoria && mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV.getValue())
			chooseTabToGo();
		else if (!obrigatoria && vistoriaMovel)
			validaPermissaoVeiculoLocal();
		else if (!obrigatoria && mModalidade.getFonteDadosConsulta().equals("L"))
			chooseTabToGo();
		else if (!obrigatoria && (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA.getValue() || mModalidade.getCodigo() == TipoVistoriaEnum.ENTRADA_ESTOQUE_RENAVE.getValue() || mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_INFRACAO.getValue()))
			chooseTabToGo();
	}

	/*********** MODALIDADE LEVE E PESADO ************/
	private void chooseTabToGo() {
		// With initial face recognition the user's registration is checked first; otherwise the
		// inspection is saved right away.
		if (mModalidade.getReconhecimentoFacialInicial())
			verificarCadastro();
		else
			iniciarDadosBasicosVistoria();
	}

	private void verificarCadastro()
	{
		// The status defaults to 0 when it was never stored. A missing photo and any non-approved
		// status each show their own message, and only APROVADO goes on to face recognition.
		int status = sharedPreferences.getInt
				("statusCadastro", 0);

		if (status == SituacaoEnum.NAO_POSSUI_FOTO.getValue())
			showErrorDialog(getString(br.com.branovia.cadastro.R.string.txt_foto_nao_encontrada));
		else if (status != SituacaoEnum.APROVADO.getValue())
			showErrorDialog(getString(br.com.branovia.cadastro.R.string.txt_validacao));
		else
			gotoReconhecimentoFacial();
	}

    private void validaPermissaoVeiculoLocal() {
        // PBT limits: VISTORIA_PESADO4A9 accepts 4.536 up to but not including 10; heavy
        // modalities reject values below 10. Example: 4A9 with 12 is rejected as above 10, with
        // 3.5 as below, and with 7 it passes, since 4A9 is not heavy. A heavy modality with 8 is
        // rejected.
        if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue() && mVistoria.getPBT() >= 10)
            new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
					.showErrorDialog(getString(R.string.msg_erro_pesado_tamanho_incompativel_acima_10_ton));
        else if (mModalidade.getCodigo() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue() && mVistoria.getPBT() < 4.536)
            new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
					.showErrorDialog(getString(R.string.msg_erro_pesado_tamanho_incompativel_abaixo_4_ton));
        else if (this.pesada && mVistoria.getPBT() < 10)
            new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo)
					.showErrorDialog(getString(R.string.msg_erro_pesado_tamanho_incompativel_abaixo_10_ton));
        else {
            chooseTabToGo();
        }
    }

	/**
	 * Copies the query result onto the inspection. Named fields are copied only when present. An
	 * exception stops the copy at that field, but the vehicle type is still set afterwards.
	 */
	private void preencherFichaTecnica(DataConsultaBin dataConsultaBin)
	{
		mVistoria.setCodConsultaVeiculo(dataConsultaBin.getCodConsultaBIN());
		try
		{
			mVistoria.setPBT(dataConsultaBin.getPBT());
			mVistoria.setCMT(dataConsultaBin.getCMT());

			if (dataConsultaBin.getMarcaModelo() != null)
				mVistoria.setMarcaModelo(dataConsultaBin.getMarcaModelo().getNome());
			if (dataConsultaBin.getEspecie() != null)
				mVistoria.setEspecie(dataConsultaBin.getEspecie().getNome());
			if (dataConsultaBin.getCarroceria() != null)
				mVistoria.setCarrocaria(dataConsultaBin.getCarroceria().getNome());
			if (dataConsultaBin.getCategoria() != null)
				mVistoria.setCategoriaVeiculo(dataConsultaBin.getCategoria().getNome());
			if (dataConsultaBin.getCombustivel() != null)
				mVistoria.setCombustivel(dataConsultaBin.getCombustivel().getNome());
			if (dataConsultaBin.getCor() != null)
				mVistoria.setCor(dataConsultaBin.getCor().getNome());
			if (dataConsultaBin.getCapacidadeCarga() != null)
				mVistoria.setCapacidadeCarga(dataConsultaBin.getCapacidadeCarga().doubleValue());
			mVistoria.setChassiBin(dataConsultaBin.getChassi());
			mVistoria.setAnoFabricacao(dataConsultaBin.getAnoFabricacao());
			mVistoria.setAnoModelo(dataConsultaBin.getAnoModelo());
			mVistoria.setCilindradas(dataConsultaBin.getCilindrada());
			mVistoria.setPotencia(dataConsultaBin.getPotencia());
			mVistoria.setPassageiros(dataConsultaBin.getCapacidadePassageiros());

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Only VISTORIA_PESADO is marked PESADO; every other modality, including heavy infraction,
		// is recorded as LEVE.
		if (this.tipoVistoria == TipoVistoriaEnum.VISTORIA_PESADO.getValue())
			mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.PESADO);
		else
			mVistoria.setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum.LEVE);
		mVistoria.setTipoConsulta(mVistoria.getTipoVeiculoConsultado().getValue());
	}

	private void showErrorDialog(String msg){
		new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showErrorDialog(msg);
	}

	/**
	 * Deletes the previous face captures first, so the file read when the result is approved comes
	 * from this attempt. The model, user image and thumbnail must exist before the comparison
	 * screen starts with the modality's threshold, a 1080x1920 size and the anti-spoofing limit.
	 */
	private void gotoReconhecimentoFacial() {
		FileHelper.deleteFile(getApplicationContext(), PathUtil.getFacePath());
		FileHelper.deleteFile(getApplicationContext(), PathUtil.getFaceMiniPath());
		if (!new File(PathUtil.getModelPath()).exists())
			showError("Não foi possível carregar a lib de modelos.");
		else if (!new File(PathUtil.getUserImagePath(getApplicationContext())).exists())
			showError("Não foi possível encontrar a imagem do usuário.");
		else if (!new File(PathUtil.getUserImageMiniPath(getApplicationContext())).exists())
			showError("Não foi possível encontrar a miniatura do usuário.");
		else {
			Intent facialIntent = new Intent(this, ActivityComparar.class);
			ConfiguracoesUtil configuracoesUtil = new ConfiguracoesUtil();
			facialIntent.putExtra("porcentagem", configuracoesUtil.getPorcentagemRec(mModalidade));
			facialIntent.putExtra("width", 1080);
			facialIntent.putExtra("height", 1920);
			facialIntent.putExtra("isDebug",isDebug);
			facialIntent.putExtra("NEGATIVE_MAX", configuracoesUtil.getPorcentagemAntispoofingErro(null));
			faceActivityResult.launch(facialIntent);
		}

	}

	/**
	 * Leaves the flag and the inspection id in preferences and closes this screen; apply updates
	 * the in-memory values at once and writes to disk in the background.
	 */
	private void gotoVistoriaTabs()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("novaVistoria", true);
		editor.putLong("codVistoria", mVistoria.getId());
		editor.apply();
		finish();
	}

	/**
	 * Each run fetches the position and schedules itself again, so polling continues until
	 * onStopThread.
	 */
	private final UpdateUIThread mTask = new UpdateUIThread()
	{
		public void stoppableRun()
		{
			showPosicaoAtual();
			onStartThread(1000);
		}
	};
	/**
	 * stop() ends the loop, and removeCallbacks drops a run already queued on the handler.
	 */
	public void onStopThread()
	{
		mTask.stop();
		mHandler.removeCallbacks(mTask);
	}
	public void onStartThread(long vMilissegundos)
	{
		mHandler.postDelayed(mTask, vMilissegundos);
	}

	/**
	 * A new task is created on every poll; the field keeps only the latest one for onDestroy to
	 * cancel.
	 */
	private void showPosicaoAtual()
	{
		getPosicaoAtualTask = new GetPosicaoAtualTask(new IAsyncTaskCompleted() // Thread de Atualização
		{
			@Override
			public void onProgress(int percentage) {

			}

			@Override
			public void onTaskCompleted(Object result)
			{
				try
				{
					if (result != null)
					{
						// Each result first resets the retry count and hides the location icon,
						// yard list and spinner; the branches below show again what applies.
						tentativa = 0;
						binding.txtPosicaoAtual.setText(result.toString());
						binding.imageLocation.setVisibility(View.GONE);
						binding.lblLocaisProximos.setVisibility(View.GONE);
						binding.spinnerLocaisAutorizados.setVisibility(View.GONE);
                        binding.progressObtendoLocalizacao.setVisibility(View.INVISIBLE);

						if (!(result == getString(R.string.msg_aguardando_posicao)
								|| result == getString(R.string.msg_nenhuma_posicao)))
						{
							posicaoGPSValida = true;
							GPSHelper.getInstance().getLocation();

							// While the user has not picked a yard, each valid fix rebuilds the
							// nearby list.
							if (patioSelecionadoAutomaticamente)
								setupLocaisProximos();
							binding.imageLocation.setVisibility(View.VISIBLE);
							// Mobile flows hide the yard list for heavy modalities or the
							// AUTORIZADODETRAN code and show it for the rest.
							if (vistoriaMovel)
								hideLocaleInfo(pesada ||
										mModalidade.getCodigo() ==
											TipoVistoriaEnum.AUTORIZADODETRAN.getValue());
						}

						else if (result == getString(R.string.msg_aguardando_posicao))
						{
							posicaoGPSValida = false;
                            binding.progressObtendoLocalizacao.setVisibility(View.VISIBLE);
						}
						else if (result == getString(R.string.msg_nenhuma_posicao))
							posicaoGPSValida = false;
					}

					// The GPS settings dialog appears at the second poll without a location, when
					// tentativa reaches 2, and only once.
					if (!solicitacaoGPSExibida && GPSHelper.getInstance().getLocation() == null) {
						tentativa++;
						if(tentativa > 1) {
							new DialogHelper(ActivityNovaVistoria.this,isDarkAtivo).showGPSSettingDialog();
							solicitacaoGPSExibida = true;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}, this);
		getPosicaoAtualTask.execute();
	}
	/**
	 * Verifies the chosen camera. Online, the kit answer is awaited and only the text before the
	 * first colon of an error is kept, for example "INOPERANTE: timeout" becomes "INOPERANTE".
	 * Offline, the camera is marked validated without being contacted.
	 */
	private void validaFilmagem() {
		if (binding.spinnerCameras.getSelectedItemPosition() == 0)
			hideMovieInfo(true);
		else {
			if (dialogFilmagem == null)
				dialogFilmagem = new DialogHelper(context, isDarkAtivo)
						.showProgressDialog("", "Buscando Câmera...");
			hideMovieInfo(false);
			NetworkHelper networkHelper = new NetworkHelper(this);
			boolean isConnected = networkHelper.isNetworkOnline();
			if (isConnected) {
				dialogFilmagem.show();
				new KitCameraHelper(context,sharedPreferences).verificar(selectedCamera.getCodCamera().intValue(), null, null,
						new KitCameraHelperInterface() {
							@Override
							public void onResult(DataStatusCamera dataStatusCamera, String erro,
												 boolean sucesso) {
								dialogFilmagem.dismiss();
								validouCamera = true;
								errorCamera = erro;
								if (errorCamera != null) {
									errorCamera = errorCamera.split(":")[0];
									binding.txtSituacaoFilmagem.setText(errorCamera);
									showError(errorCamera);
								} else
									binding.txtSituacaoFilmagem.setText("Operante");
							}
						});
			} else {
				binding.txtSituacaoFilmagem.setText(getString(R.string.msg_filmagem_sem_internet));
				validouCamera = true;
			}
		}
	}

	/**
	 * Reads the state query box; heavy modalities have it locked as checked.
	 */
	private boolean executaConsultaBaseEstadual() {
		return binding.checkConsultaBaseEstadual.isChecked();
	}

	/**
	 * Shows or hides the nearby yard label and spinner together.
	 */
	private void hideLocaleInfo(boolean hide) {
		if (hide) {
			this.binding.spinnerLocaisAutorizados.setVisibility(View.GONE);
			this.binding.lblLocaisProximos.setVisibility(View.GONE);
		} else {
			this.binding.spinnerLocaisAutorizados.setVisibility(View.VISIBLE);
			this.binding.lblLocaisProximos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The preview button and the filming section are shown or hidden together.
	 */
	private void hideMovieInfo(boolean hide) {
		if (hide) {
			if (binding.linearMovie.getVisibility() != View.GONE)
				binding.linearMovie.setVisibility(View.GONE);
			this.binding.btnPreview.setVisibility(View.GONE);
		} else {
			this.binding.btnPreview.setVisibility(View.VISIBLE);
			if (binding.linearMovie.getVisibility() != View.VISIBLE)
				binding.linearMovie.setVisibility(View.VISIBLE);
		}
	}




}
