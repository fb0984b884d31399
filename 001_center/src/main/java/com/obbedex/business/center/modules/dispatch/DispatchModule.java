/*
 * Configures dependency injection for order dispatch. It binds the dispatch service, registers one
 * IDispatchLogic implementation per dispatch-way index in a string-keyed map, and hooks a startup
 * action that initialises dispatch and courier logic.
 */
package com.obbedex.business.center.modules.dispatch;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.multibindings.MapBinder;
import com.obbedex.business.center.modules.courier.ICourierLogic;
import com.obbedex.business.center.modules.dispatch.impl.OrderDispatchServiceImpl;
import com.obbedex.business.center.modules.dispatch.logic.IDispatchLogic;
import com.obbedex.business.center.modules.dispatch.logic.impl.AIDispatchLogicImpl;
import com.obbedex.business.center.modules.dispatch.logic.impl.RegionalLogicImpl;
import com.obbedex.business.center.modules.dispatch.logic.impl.TurnsLogicImpl;
import com.obbedex.walnut.eshopservice.common.constants.DispatchWayEnum;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.ServiceModule;
import com.my.mycommon.service.annotation.InitStage;

public class DispatchModule extends ServiceModule {

    @Override
    protected void configure() {
        bindService(IOrderDispatchService.class, OrderDispatchServiceImpl.class);
        // The index becomes a string key, so Turns with index 1 would be looked up as "1". Every
        // call adds to the same Guice map, and two scripts with the same index fail injector
        // creation.
        DispatchModule.bindScript(binder(), DispatchWayEnum.Turns.getIndex(), TurnsLogicImpl.class);
        DispatchModule.bindScript(binder(), DispatchWayEnum.Regional.getIndex(), RegionalLogicImpl.class);
        DispatchModule.bindScript(binder(), DispatchWayEnum.AI.getIndex(), AIDispatchLogicImpl.class);
        // This makes Guice call the static @Inject method of StageInit when the injector is built.
        requestStaticInjection(StageInit.class);

    }


    public static <T extends IDispatchLogic> void bindScript(Binder binder, Integer id, Class<T> clazz) {
        MapBinder<String, IDispatchLogic> mapBinder = MapBinder.newMapBinder(binder, String.class, IDispatchLogic.class);
        mapBinder.addBinding(id + "").to(clazz).asEagerSingleton();
    }

    public static final class StageInit {
        private StageInit() {
        }

        @Inject
        public static void applyZerocInitHandler(@InitStage final IStageActionRegistry startupRegistry, final IOrderDispatchService orderDispatchService, final ICourierLogic courierLogic) {

            startupRegistry.addAction(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Dispatch initialises before courier logic. If it throws, courier init is
                        // skipped and the process exits with -1.
                        orderDispatchService.init();
                        courierLogic.init();
                    } catch (Exception e) {
                        //预处理执行失败，阻止服务器启动
                        System.exit(-1);
                    }

                }
            });

        }
    }
}
