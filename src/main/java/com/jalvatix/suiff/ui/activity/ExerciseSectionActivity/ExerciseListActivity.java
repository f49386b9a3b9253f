package com.jalvatix.suiff.ui.activity.ExerciseSectionActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.presenter.ExerciseSectionPresenter.ExerciseListPresenter;
import com.jalvatix.suiff.resource.SimpleDividerItemDecoration;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.NavigationDrawerActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserEditionListActivity;
import com.jalvatix.suiff.ui.adapter.ExerciseListAdapter;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.SesionListExerciseInterface;
import com.jalvatix.suiff.ui.view.ExerciseSectionView.ExerciseListView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * <b>Descripción:</b> Clase con todos los métodos necesarios para una Activity.
 * Construye y muestra los datos contenidos.
 * <p>
 * <b>Funcionalidad:</b> Listado de ejercicios
 */
public class ExerciseListActivity extends NavigationDrawerActivity implements ExerciseListView, View.OnClickListener, SesionListExerciseInterface {
    /**
     * Etiqueta de log para [ExerciseListActivity]
     */
    private final String TAG = ExerciseListActivity.class.getSimpleName();
    private ViewGroup root;
    /*****************************************
     *                                      *
     *        Atributos de la vista         *
     *                                      *
     ****************************************/
    private RecyclerView list;
    private LinearLayoutManager linearLayoutManager;
    private ExerciseListAdapter adapter;
    private ProgressBar pb_loader;
    private ImageView imgToolbar;
    private ImageView img_filter;
    private ImageView img_favorite;
    private ImageView bt_go;
    private ImageView bt_search;
    private CustomEditText et_search;
    private ImageView img_sesion;
    private CustomTextView et_num_session;
    private FrameLayout ll_block_alpha;
    /*****************************************
     *                                      *
     *       Atributos de la lógica         *
     *                                      *
     ****************************************/
    /**
     * Interación para detectar cambios en la caja de texto para filtrar el listado
     */
    private TextWatcher textWatcher;
    /**
     * Presentador [ExerciseListPresenter] con la lógica de la clase
     */
    @Inject
    ExerciseListPresenter presenter;
    /**
     * Cantidad mínima de elemento entro final de scroll y inicializar la petición de datos.
     */
    private final int THRESHOLD = 1;
    /**
     * Duración de las animaciones.
     */
    private final int FADE_DURATION = 300;
    /**
     * Identificador del diálogo que pregunta si reiniciar la session.
     */
    private final int DIALOG_RESET_SESSION = 0;
    /**
     * Identificador de inicialización del tutorial.
     */
    private final int TUTORIAL_INIT = 1;
    /**
     * Identificador del paso de tutorial para seleccionar el botón de session.
     */
    private final int TUTORIAL_CREATE_SESSION = 2;
    /**
     * Identificador del paso de tutorial para añadir un ejercicio.
     */
    private final int TUTORIAL_ADD_EXERCISE = 3;
    /**
     * Identificador del paso de tutorial para quitar un ejercicio.
     */
    private final int TUTORIAL_REMOVE_EXERCISE = 4;
    /**
     * Número que indica de dónde viene la ejecución de esta actividad.
     * Con valor 19 se activa la session al iniciar.
     */
    private int sessionTemplateActivate;
    private boolean canScroll;
    /**
     * Indica que se está reproduciendo un video.
     */
    private boolean isPlaying;
    /**
     * Indica si se está ejecutando una animación en un elemento de la lista.
     */
    private boolean isAnimating;
    /**
     * Indica si la caja de búsqueda tiene el foco.
     */
    private boolean isKeyboardOpen;

    private int lastVisibleItem;
    private int totalItemCount;
    private boolean loading;

    private boolean tutorial_activate = true;

    /**
     * Set from the session screen's result for request 13 and sent back to it in
     * navigateNextActivity case 3.
     */
    private boolean isWorkoutSession;
    /********************************
     **                             *
     **   Métodos del ciclo de     *
     **          vida              *
     **                             *
     ********************************/
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A paused activity cannot be playing video, so isPlaying is cleared to stop it blocking
     * paging and scroll after return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPlaying = false;
        disabledItems(0, false);

        //Activación de todos los botones
        enableDisableButtons(true);
    }

    /**
     * Each return to the screen disables the buttons and scrolling and reloads the whole list.
     * Scroll paging asks for more with false instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Activar ProgressBar mientras se cargan los elementos
        pb_loader.setVisibility(View.VISIBLE);
        //Desactivación botones mientras se cargan los elementos
        enableDisableButtons(false);
        //No se activa el scroll
        canScroll = false;
        //Se activa la carga de elementos de la lista
        loading = true;

        presenter.getDataList(true);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to finish before its reference is dropped. View references are
        // released afterwards, and updateList checks for a null adapter for calls that arrive
        // late.
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        img_filter.setImageDrawable(null);
        img_favorite.setImageDrawable(null);
        img_sesion.setImageDrawable(null);
        imgToolbar.setImageDrawable(null);
        list.setAdapter(null);
        list = null;
        adapter = null;
        pb_loader = null;
        textWatcher = null;
        linearLayoutManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 13 comes from navigateNextActivity case 3 and request 9 from case 2. If the
        // session screen is not accepted, the session is reset and toggled without refreshing the
        // list.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK)//Utilización de Session y estámos en el template
            {
                //Se recupera el id de Session para poder sobreescribir los datos de la
                //Session actual por los de la template.
                presenter.getSesion().setId_session(data.getIntExtra("id_session", 0));
                isWorkoutSession = data.getBooleanExtra("isWorkoutSession", false);
                presenter.configureListSession();
            } else {
                isWorkoutSession = false;
                presenter.getSesion().reset();
                changeSesion(false);
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // No reload is made here. onResume follows onActivityResult on return and
                    // reloads the list with the new filter.
                    presenter.setFilter((EFObject) data.getParcelableExtra("filter"));
                    changeFilter(presenter.getFilter().isFilterActivate());
                }
            }
        }
    }

    /********************************
     **                             *
     **   Métodos de configuración *
     **                             *
     ********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);

        root = (ViewGroup) findViewById(R.id.root);

        //Se recupera el parámetro que indica de donde viene la ejecución
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
            sessionTemplateActivate = GeneralHelper.getIntParamBundle(extras, "session_activate");

        // The presenter must exist before configureView, which reads its favourite filter and
        // hands its list to the adapter.
        presenter = new ExerciseListPresenter(this);
        // configurar vista
        configureView();
        // configuramos el menu del drawer
        configureMenuDrawer();
        // configuramos el toolbar
        configureToolbar();
        //Inicializaciones necesarias
        canScroll = true;
        // These are the initial values. onResume sets canScroll to false and loading to true
        // before the first load.
        loading = false;
        isPlaying = false;
        isAnimating = false;
        isKeyboardOpen = false;
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        //Se configura el título del listado de ejercicios
        toolbar_title.setText(getResources().getString(R.string.title_exercise_list));
    }

    private void configureView() {
        img_filter = (ImageView) findViewById(R.id.img_filter);
        img_filter.setOnClickListener(this);
        // A long press calls pushFilter and reloads from scratch. Returning true keeps the short
        // click from also opening the filter screen.
        img_filter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                presenter.pushFilter();
                presenter.getDataList(true);
                loading = true;
                pb_loader.setVisibility(View.VISIBLE);
                return true;
            }
        });
        img_favorite = (ImageView) findViewById(R.id.img_favorite);
        img_favorite.setOnClickListener(this);
        bt_go = (ImageView) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);
        bt_go.setVisibility(View.INVISIBLE);

        bt_search = (ImageView) findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);
        et_search = (CustomEditText) findViewById(R.id.et_search);

        //Configuración de la imagen del toolbar
        imgToolbar = (ImageView) findViewById(R.id.imgToolbar);
        ImageHelper.setImagePicasso(this, R.drawable.img_lista_ejercicios, imgToolbar, true);
        //Establecemos la imagen del filtro de favoritos
        setFavoriteImage(presenter.isFilterFavorite());

        configureBtSession();
        configureList();
        configureSearch();

        ll_block_alpha = (FrameLayout) findViewById(R.id.ll_block_alpha);
        // The block overlay starts fully transparent.
        ll_block_alpha.setAlpha(0.0f);
        //Si se viene con la session activada se pulsa el botón de session
        if (sessionTemplateActivate == 19) {
            img_sesion.performClick();
        }
        pb_loader = (ProgressBar) findViewById(R.id.pb_loader);
        // Hidden until onResume starts the first load.
        pb_loader.setVisibility(View.INVISIBLE);
    }

    private void configureSearch() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad centre is handled, so the matching key-up
                // does not clear focus a second time. The key is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done searches at most once per load and hides the keyboard. It is consumed
                    // even when a load is already running.
                    if (!loading) {
                        search();
                        loading = true;
                        pb_loader.setVisibility(View.VISIBLE);
                        GeneralHelper.hideSoftKeyboard(getActivity());
                    }
                    return true;
                }
                return false;
            }
        });
        //Creación del listener para obtener el texto introducido en el edittext y realizar una búsqueda.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs when characters were removed (count 0) or when the newly typed
                // text does not end in a space, so typing a trailing space alone never searches.
                // The substring is only reached when count > 0, so the text is not empty there.
                // Changes made while loading is true are skipped, not queued.
                if (count == 0 || (count > 0 && (!s.toString().substring(s.length() - 1).equals(" ")))) {
                    if (!loading) {
                        search();
                        loading = true;
                        pb_loader.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isKeyboardOpen = hasFocus;
            }
        });

        et_search.addTextChangedListener(textWatcher);

    }

    private void configureList() {
        list = (RecyclerView) findViewById(R.id.list);
        list.addItemDecoration(new SimpleDividerItemDecoration(this, R.drawable.line_divider));
        // se crea el layout manager de la lista
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
        list.setLayoutManager(linearLayoutManager);
        //Creamos el adaptador.
        //Se pasa la lista del presenter para que el adapter utilice la referencia y asì
        //que si hay añadido de elementos o borrado se propaguen a esta clase.
        adapter = new ExerciseListAdapter(this, presenter.getList());

        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                ExerciseListAdapter.setAnimation_button(true);
                //Cuando se finaliza un scroll hay que mirar si hay que cargar más datos
                if (isCanChargeListData()) {
                    //Se solicita al presentador más elementos de la lista
                    presenter.getDataList(false);
                    loading = true;
                    pb_loader.setVisibility(View.VISIBLE);
                }
                // When the session has exercises, bt_go hides once the last row is visible (for
                // example, 20 rows with index 19 visible) and shows otherwise. With no exercises
                // in the session, its visibility is left as it was.
                if (presenter.getSesion().haveExercise() && totalItemCount == lastVisibleItem + 1) {
                    bt_go.setVisibility(View.GONE);
                } else if (presenter.getSesion().haveExercise()) {
                    bt_go.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //Si el vídeo está en reproducción y se realiza un scroll se para la lista rápidamente para evitar problemas.
                if (isPlaying) {
                    // Any scroll that starts while a video is playing is stopped immediately.
                    list.stopScroll();
                }
            }
        });
    }

    /**
     * Método para controlar si hay que pedir más elementos.
     *
     * @return [Boolean]--> true: hay que pedir más elmentos, de lo contrario false.
     */
    private boolean isCanChargeListData() {
        // Paging runs only when no load is in flight, no video is playing, no row animation is
        // running, the adapter has no multimedia active, and the last visible row is within
        // THRESHOLD of the end. For example, with 20 rows and THRESHOLD 1, last visible index 19
        // gives 20 <= 20 and loads more, while index 18 gives 20 <= 19 and does not.
        return !loading && totalItemCount <= (lastVisibleItem + THRESHOLD) && !isPlaying && !isAnimating && !adapter.isMultimediaActive();
    }

    private void configureBtSession() {
        img_sesion = (ImageView) findViewById(R.id.img_sesion);
        img_sesion.setOnClickListener(this);
        // When a session exists, the reset needs confirmation through the dialog. Otherwise it is
        // reset directly and shown as active with no exercises.
        img_sesion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ExerciseListAdapter.setAnimation_button(false);

                //Si existe la session se pregunta si reiniciarla, de lo contrario se creará una nueva.
                if (presenter.getSesion().existSession()) {
                    showModalResetSession();
                } else {
                    presenter.getSesion().reset();
                    changeStateBtSesion(1);
                    adapter.notifyDataSetChanged();
                    canScroll = true;
                }
                return true;
            }
        });
        et_num_session = (CustomTextView) findViewById(R.id.et_num_session);
        et_num_session.setVisibility(View.INVISIBLE);
    }

    /**
     * Método para cambiar el estado de session de la aplicación.
     * Los posibles estados son:
     * 0-Desactivado.
     * 1-Activado, pero sin ejercicios.
     * 2-Activado con ejercicios.
     */
    private void changeStateBtSesion(int state) {
        // Only state 2 shows the count and bt_go. Any value other than 0, 1 or 2 changes nothing.
        switch (state) {
            case 0:
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.sesion));
                et_num_session.setVisibility(View.INVISIBLE);
                bt_go.setVisibility(View.GONE);
                break;
            case 1:
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.sesion_select));
                et_num_session.setVisibility(View.INVISIBLE);
                bt_go.setVisibility(View.GONE);
                break;
            case 2:
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(this, R.drawable.sesion_number));
                et_num_session.setVisibility(View.VISIBLE);
                bt_go.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Mostrar mensaje para preguntar si resetear session.
     */
    private void showModalResetSession() {
        CustomAlertDialog.showAlertDialog(this, this,
                R.string.bt_accept, R.string.bt_cancel,
                R.string.title_information,
                R.string.msg_reset_session,
                DIALOG_RESET_SESSION);
    }

    /**
     * Método que solicita al presentador realizar la búsqueda de ejercicios con el valor en la caja de texto.
     */
    private void search() {
        //Se pasa la variable para realizar la búsqueda.
        presenter.setSearch(et_search.getText().toString());
        //Se solicita la búsqueda.
        presenter.getDataList(true);
    }

    /********************************
     **                             *
     **   Métodos de listener's     *
     **                             *
     ********************************/
    @Override
    public void onClick(View v) {
        // A session click toggles the session and refreshes the list. bt_go saves the session
        // list.
        switch (v.getId()) {
            case R.id.bt_search:
                GeneralHelper.hideSoftKeyboard(this);
                break;

            case R.id.img_filter:
                navigateNextActivity(2, 0);
                break;

            case R.id.img_favorite:
                presenter.changeFilterFavorite();
                break;

            case R.id.img_sesion:
                changeSesion(true);
                ExerciseListAdapter.setAnimation_button(false);
                break;
            case R.id.bt_go:
                presenter.saveListSesion();
                ExerciseListAdapter.setHiddenAnimationGO(true);
                ExerciseListAdapter.setAnimation_button(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void navigateNextActivity(int code, int position) {
        switch (code) {
            //Se entra en la descripción del ejercicio
            case 0:
                // Codes 0 and 1 index the presenter list with position and ignore negative
                // positions. Codes 2 and 3 ignore position.
                if (position >= 0) {
                    //Recuperamos el identificador del ejrcicio dentro de la posición seleccionada.
                    int id_exercise = presenter.getList().get(position).getId_exercise();
                    Intent i;
                    i = new Intent(this, ExerciseDetailActivity.class);
                    i.putExtra("id_exercise", id_exercise);
                    startActivity(i);
                }
                break;
            case 1:
                if (position >= 0) {
                    //Recuperamos el identificador del ejrcicio dentro de la posición seleccionada.
                    int id_exercise = presenter.getList().get(position).getId_exercise();
                    Intent i;
                    i = new Intent(this, ExerciseRecordActivity.class);
                    i.putExtra("id_exercise", id_exercise);
                    //Se envía el identificador id_sesion_exercise con valor 0.
                    i.putExtra("id_sesion_exercise", 0);
                    startActivity(i);
                }
                break;
            case 2:
                // The variable i declared here is also in scope for case 3, because a switch body
                // is one block. Case 3 only assigns it, so moving or removing this case breaks
                // case 3.
                Intent i = new Intent(this, ExerciseFilterActivity.class);
                i.putExtra("filter", presenter.getFilter());
                startActivityForResult(i, 9);
                break;
            //Se entra en el detalle de la session
            case 3:
                i = new Intent(this, TemplateUserEditionListActivity.class);
                i.putExtra("id_session", presenter.getSesion().getId_session());
                i.putExtra("origin", TAG);
                i.putExtra("isWorkoutSession", isWorkoutSession);
                startActivityForResult(i, 13);
                break;
            default:
                break;
        }

    }

    /**
     * After onCreate, this is the only place loading is cleared. Until it runs, text searches, the
     * Done action and scroll paging are all skipped.
     */
    @Override
    public void updateList() {
        //Se comprueba siempre que no sea null el adapter, pues se puede producir un caso de concurrencia
        if (adapter != null) {
            //Desactivar ProgressBar
            pb_loader.setVisibility(View.INVISIBLE);
            //Se actualiza el adapter
            adapter.notifyDataSetChanged();
            //Activación de los botones
            enableDisableButtons(true);
            //Activación del scroll
            canScroll = true;
            //Se desactiva la carga de elementos de la lista
            loading = false;

        }
    }

    @Override
    public void changeFilter(boolean active) {
        img_filter.setImageBitmap(ImageHelper.getBimapForMipmap(this, active ? R.drawable.filter_select : R.drawable.filter));
    }

    /**
     * Unlike updateList, this leaves loading and the progress bar as they are.
     */
    @Override
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
        enableDisableButtons(true);
        canScroll = true;
    }

    @Override
    public void setFavoriteImage(boolean select) {
        img_favorite.setImageBitmap(ImageHelper.getBimapForMipmap(this, select ? R.drawable.start_select : R.drawable.start));
    }

    /**
     * Scrolling and the buttons are enabled exactly when hide is false.
     */
    @Override
    public void hideBlock(boolean hide) {
        canScroll = !hide;
        enableDisableButtons(canScroll);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_block_alpha, View.ALPHA, 0.0f, 0.0f);
        objectAnimator.setDuration(FADE_DURATION);
        objectAnimator.start();
    }

    /**
     * bt_search is not covered, so it stays clickable while loading.
     */
    private void enableDisableButtons(boolean enable) {
        img_filter.setEnabled(enable);
        img_favorite.setEnabled(enable);
        img_sesion.setEnabled(enable);
        et_search.setEnabled(enable);
        bt_go.setEnabled(enable);
    }

    @Override
    public void disabledItems(int position, boolean adjust) {
    }

    /**
     * After calling turn() on the session, the button always follows the session's state. Pass
     * false to skip the adapter refresh, as the cancelled session result does.
     */
    @Override
    public void changeSesion(boolean updateList) {
        presenter.getSesion().turn();
        //Llamada al método para que actualice el número que se visualiza en el botón de session
        updateNumSesion(false);
        if (updateList) {
            adapter.notifyDataSetChanged();
            canScroll = true;
        }
    }

    /**
     * An inactive session maps to state 0, an active one with no exercises to state 1, and an
     * active one with exercises to state 2. Only state 2 sets and shows the count.
     */
    @Override
    public void updateNumSesion(boolean notify) {
        int session_size = presenter.getSesion().getSize();
        //Se actualiza el número mostrado en session.
        //Se mira estado session.
        if (presenter.getSesion().isActivate()) {
            //Hay que mirar si hay algún ejercicio aladido a session.
            if (session_size > 0) {
                //5. Si es > 0 se activa el mostrar el textView del número
                //mostrando el número de ejercicios y activando la imagen de session.number
                et_num_session.setText(Integer.toString(session_size));
                changeStateBtSesion(2);
            } else {
                //6. Si no hay ningún ejercicio sólo se activa el imagenView de color blanco
                changeStateBtSesion(1);
            }
        } else {
            //7. Si está desactivada, esconder el número y la imagen de session.number
            changeStateBtSesion(0);
        }
    }

    @Override
    public boolean isActivate() {
        return presenter.getSesion().isActivate();
    }

    @Override
    public void addExercise(int id_exercise) {
        presenter.getSesion().addExercise(id_exercise);
        updateNumSesion(true);
    }

    @Override
    public void removeExercise(int id_exercise) {
        presenter.getSesion().removeExercise(id_exercise);
        updateNumSesion(true);
    }

    @Override
    public int existExercise(int id_exercise) {
        return presenter.getSesion().existExercise(id_exercise);
    }

    @Override
    public void adjustPosition(final int pos) {
        // The offset animates from the focused row's Y, or 200 when no row has focus, down to 0
        // over FADE_DURATION. Row pos slides to the top, for example from 450 px to 0. isAnimating
        // stays true meanwhile, which blocks paging.
        ValueAnimator vAnimator = ValueAnimator.ofInt((linearLayoutManager.getFocusedChild() != null) ? (int) linearLayoutManager.getFocusedChild().getY() : 200, 0);
        vAnimator.setDuration(FADE_DURATION);
        //Se pone la lista en modo que el desplazamiento esté inmoviliazdo y la animación se realice
        //correctamente.
        activateAnimation(true);
        vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                linearLayoutManager.scrollToPositionWithOffset(pos, value.intValue());
            }
        });
        vAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                //Se desactiva el modo de movimiento.
                activateAnimation(false);
            }
        });
        vAnimator.start();
    }

    @Override
    public void activateVideo(boolean activate) {
        isPlaying = activate;
    }

    @Override
    public void activateAnimation(boolean activate) {
        isAnimating = activate;
    }

    @Override
    public RelativeLayout getLayoutVideoPos(int pos) {
        // Null when the row at pos is not laid out. The cast requires each row's root to be a
        // RelativeLayout.
        return (RelativeLayout) linearLayoutManager.findViewByPosition(pos);
    }

    @Override
    public void changeFavoriteExerciseBBDD(int id_exercise, int position, boolean favorite) {
        presenter.changeFavoriteExerciseBBDD(id_exercise, position, favorite);
    }

    @Override
    public void acceptAction(int code) {
        // A confirmed reset leaves the button in state 1. Codes not handled here go to the parent.
        switch (code) {
            case DIALOG_RESET_SESSION:
                presenter.resetSession();
                changeStateBtSesion(1);
                break;
            default:
                super.acceptAction(code);
                break;
        }
    }

    @Override
    public void cancelAction(int code) {
        // Codes not handled here go to the parent.
        switch (code) {
            case DIALOG_RESET_SESSION:
                //En este caso no hacemos nada
                break;
            default:
                super.cancelAction(code);
                break;
        }
    }

    /**
     * This reflects the search box's focus as reported by its focus listener, not whether the soft
     * keyboard is actually shown.
     */
    public boolean isKeyboardOpen() {
        return isKeyboardOpen;
    }

    /**
     * Losing focus fires the focus listener, which sets isKeyboardOpen to false.
     */
    public void clearFocus() {
        et_search.clearFocus();
    }

    public ExerciseListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showAlertDialog(int code) {
    }
}
