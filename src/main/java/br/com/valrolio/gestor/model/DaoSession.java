/*
 * Groups the DAOs for the four entity types over one database and hands them out through getters.
 * The constructor clones each DAO's shared configuration and gives the copy an identity scope of
 * the requested type. Each DAO is then built with its copy and registered under its entity class.
 * clear() empties those identity scopes, so objects loaded earlier are no longer handed back from
 * them.
 */
package br.com.valrolio.gestor.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations; each holds that DAO's identity scope, which
     * clear() resets.
     */
    private final DaoConfig atendimentoDaoConfig;
    private final DaoConfig clienteDaoConfig;
    private final DaoConfig rastreamentoDaoConfig;
    private final DaoConfig visitaDaoConfig;

    private final AtendimentoDao atendimentoDao;
    private final ClienteDao clienteDao;
    private final RastreamentoDao rastreamentoDao;
    private final VisitaDao visitaDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes, since get is dereferenced
        // directly. Cloning keeps this session's identity scope apart from the map's original
        // config.
        atendimentoDaoConfig = daoConfigMap.get(AtendimentoDao.class).clone();
        atendimentoDaoConfig.initIdentityScope(type);

        clienteDaoConfig = daoConfigMap.get(ClienteDao.class).clone();
        clienteDaoConfig.initIdentityScope(type);

        rastreamentoDaoConfig = daoConfigMap.get(RastreamentoDao.class).clone();
        rastreamentoDaoConfig.initIdentityScope(type);

        visitaDaoConfig = daoConfigMap.get(VisitaDao.class).clone();
        visitaDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each one receives
        // this session.
        atendimentoDao = new AtendimentoDao(atendimentoDaoConfig, this);
        clienteDao = new ClienteDao(clienteDaoConfig, this);
        rastreamentoDao = new RastreamentoDao(rastreamentoDaoConfig, this);
        visitaDao = new VisitaDao(visitaDaoConfig, this);

        // Registering by entity class lets the base session route generic calls for a Cliente,
        // Visita and so on to the matching DAO.
        registerDao(Atendimento.class, atendimentoDao);
        registerDao(Cliente.class, clienteDao);
        registerDao(Rastreamento.class, rastreamentoDao);
        registerDao(Visita.class, visitaDao);
    }
    
    public void clear() {
        atendimentoDaoConfig.clearIdentityScope();
        clienteDaoConfig.clearIdentityScope();
        rastreamentoDaoConfig.clearIdentityScope();
        visitaDaoConfig.clearIdentityScope();
    }

    public AtendimentoDao getAtendimentoDao() {
        return atendimentoDao;
    }

    public ClienteDao getClienteDao() {
        return clienteDao;
    }

    public RastreamentoDao getRastreamentoDao() {
        return rastreamentoDao;
    }

    public VisitaDao getVisitaDao() {
        return visitaDao;
    }

}
