package br.com.welvanix.branovia.bahia;

import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.activity.ActivityLogin;
import br.com.welvanix.branovia.bahia.activity.ActivityMenu;
import br.com.welvanix.branovia.bahia.activity.ActivityMotivoCorrecaoPlaca;
import br.com.welvanix.branovia.bahia.activity.ActivityNovaVistoria;
import br.com.welvanix.branovia.bahia.activity.ActivityOrdenaModalidade;
import br.com.welvanix.branovia.bahia.activity.ActivitySplash;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentFinalizarVistoria;
import br.com.welvanix.branovia.bahia.tasks.SendVistoriaTask;
import br.com.welvanix.branovia.bahia.util.SharedUtil;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(ActivitySplash activity);

    void inject(ActivityLogin activity);

    void inject(ActivityMenu activity);

    void inject(ActivityMotivoCorrecaoPlaca activity);

    void inject(ActivityOrdenaModalidade activity);

    void inject(ActivityNovaVistoria activity);

    void inject(ActivityListaVistorias activity);

    void inject(ActivityTabsVistoria activity);

    void inject(FragmentFinalizarVistoria fragment);

    void inject(SendVistoriaTask task);

    void inject(SharedUtil sharedUtil);
}
