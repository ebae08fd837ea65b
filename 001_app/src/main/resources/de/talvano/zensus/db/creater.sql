-- Schema at the current version 123, read by DatabaseSchema.createSchema for a new database;
-- initDatabase fills it right after (user, evaluation, ...). updateSchema brings older databases
-- (version 40 and up) to the same state, rows included, through update40To41 ... update122To123.
-- Written in PostgreSQL types (BYTEA, VARCHAR without size), which the dialect's
-- applyReplacements maps for HSQLDB, which also drops the UPPER() index. A statement ends with ';'
-- on its line, and every continued line starts with a blank. Read as Latin-1.

CREATE SEQUENCE fachseq;
CREATE SEQUENCE sekretariatseq;
CREATE SEQUENCE personseq;
CREATE SEQUENCE benutzerseq;
CREATE SEQUENCE webboxseq;
CREATE SEQUENCE globevseq;
CREATE SEQUENCE evalseq;
CREATE SEQUENCE categoryseq;
CREATE SEQUENCE vatypseq;
CREATE SEQUENCE veranstaltungseq;
CREATE SEQUENCE authdomainseq;
CREATE SEQUENCE fragenkatalogseq;
CREATE SEQUENCE antwortrangeseq;
CREATE SEQUENCE frageseq;
CREATE SEQUENCE rawdataseq;
CREATE SEQUENCE kommentarseq;
CREATE SEQUENCE imagecommentseq;
CREATE SEQUENCE questionnareseq;
CREATE SEQUENCE tokentypseq;
CREATE SEQUENCE gewinnseq;
CREATE SEQUENCE indikatorseq;
CREATE SEQUENCE questionblockseq;
CREATE SEQUENCE pendingseq;

CREATE TABLE properties (
    keyrep VARCHAR NOT NULL,
    value VARCHAR,
    fachid INT
);

CREATE TABLE fach (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    archived SMALLINT NOT NULL,
    CONSTRAINT fach_pkey PRIMARY KEY(id),
    CONSTRAINT fach_archived CHECK((archived=0) OR (archived=1))
);

CREATE TABLE sekretariat (
    id INT NOT NULL,
    ort VARCHAR NOT NULL,
    fachid INT NOT NULL,
    CONSTRAINT sekretariat_pkey PRIMARY KEY(id),
    CONSTRAINT sekretariat_fach_ref FOREIGN KEY(fachid) REFERENCES fach
);

CREATE TABLE person (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    vorname VARCHAR,
    title VARCHAR(30) NOT NULL,
    email VARCHAR,
    sekretariat INT,
    zusatz VARCHAR,
    resultspublic SMALLINT NOT NULL,
    archived SMALLINT NOT NULL,
    fachid INT NOT NULL,
    free1 VARCHAR,
    free2 VARCHAR,
    free3 VARCHAR,
    extid VARCHAR,
    CONSTRAINT person_pkey PRIMARY KEY(id),
    CONSTRAINT person_fach_ref FOREIGN KEY(fachid) REFERENCES fach,
    CONSTRAINT person_resultspublic_valid CHECK((resultspublic=0) OR (resultspublic=1)),
    CONSTRAINT person_archived CHECK((archived=0) OR (archived=1)),
    CONSTRAINT person_extid_unique UNIQUE(extid)
);

CREATE TABLE benutzer (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    passwordrep VARCHAR,
    fullname VARCHAR,
    email VARCHAR,
    telefon VARCHAR,
    personid INT,
    lastlogin TIMESTAMP,
    CONSTRAINT benutzer_pkey PRIMARY KEY(id),
    CONSTRAINT personid_person_ref FOREIGN KEY(personid) REFERENCES person
);

CREATE TABLE access (
    benutzerid INT NOT NULL,
    fachid INT NOT NULL,
    CONSTRAINT access_pkey PRIMARY KEY(fachid,benutzerid),
    CONSTRAINT access_benutzer_ref FOREIGN KEY(benutzerid) REFERENCES benutzer,
    CONSTRAINT access_fach_ref FOREIGN KEY(fachid) REFERENCES fach
);

CREATE TABLE schloss (
    benutzerid INT NOT NULL,
    clientid INT NOT NULL,
    fachid INT NOT NULL,
    timerep TIMESTAMP NOT NULL
);

CREATE INDEX schloss_benutzer_index ON schloss(benutzerid);

CREATE TABLE documents (
    keyrep VARCHAR NOT NULL,
    fachid INT NOT NULL,
    mimetype VARCHAR(30) NOT NULL,
    value BYTEA NOT NULL,
    description VARCHAR,
    insdate DATE,
    CONSTRAINT documents_pkey PRIMARY KEY(keyrep,fachid)
);

CREATE TABLE mailtemplate (
    name VARCHAR NOT NULL,
    content VARCHAR,
    fachid INT NOT NULL,
    subject VARCHAR,
    CONSTRAINT mailtemplate_pkey PRIMARY KEY(name,fachid),
    CONSTRAINT mailtemplate_fach_ref FOREIGN KEY(fachid) REFERENCES fach
);

CREATE TABLE webbox (
    id INT NOT NULL,
    title VARCHAR,
    content VARCHAR,
    CONSTRAINT webbox_pkey PRIMARY KEY(id)
);

CREATE TABLE pagetowebbox (
    page VARCHAR(30) NOT NULL,
    webboxid INT NOT NULL,
    fachid INT NOT NULL,
    reihenfolge INT NOT NULL,
    active SMALLINT NOT NULL,
    CONSTRAINT pagetowebbox_webbox_ref FOREIGN KEY(webboxid) REFERENCES webbox,
    CONSTRAINT pagetowebbox_fach_ref FOREIGN KEY(fachid) REFERENCES fach,
    CONSTRAINT pagetowebbox_active_valid CHECK((active>=0) AND (active<=1))
);

CREATE TABLE globalevaluation (
    id INT NOT NULL,
    name VARCHAR(60),
    description VARCHAR,
    fromdate DATE,
    todate DATE,
    locked SMALLINT NOT NULL,
    preset SMALLINT NOT NULL,
    CONSTRAINT globalevaluation_pkey PRIMARY KEY(id),
    CONSTRAINT locked_check CHECK((locked=0) OR (locked=1)),
    CONSTRAINT preset_check CHECK((preset=0) OR (preset=1)),
    CONSTRAINT notpresetandlocked_check CHECK((preset+locked)<2)
);

CREATE TABLE evaluation (
    id INT NOT NULL,
    name VARCHAR(60) NOT NULL,
    laeuft SMALLINT NOT NULL,
    fachid INT NOT NULL,
    globalevalid INT,
    finishdate DATE,
    onlinestatus SMALLINT NOT NULL,
    archived SMALLINT NOT NULL,
    free1 VARCHAR,
    free2 VARCHAR,
    free3 VARCHAR,
    globalevalnameaddon VARCHAR,
    grouping VARCHAR,
    CONSTRAINT evaluation_pkey PRIMARY KEY(id),
    CONSTRAINT evaluation_fach_ref FOREIGN KEY(fachid) REFERENCES fach,
    CONSTRAINT evaluation_globalevaluation_ref FOREIGN KEY(globalevalid) REFERENCES globalevaluation,
    CONSTRAINT eval_archived CHECK((archived=0) OR (archived=1))
);

CREATE TABLE evalproperties (
    evalid INT NOT NULL,
    keyrep VARCHAR NOT NULL,
    value VARCHAR,
    CONSTRAINT evalproperties_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE resultparam (
    keyrep VARCHAR NOT NULL,
    value VARCHAR,
    evalid INT NOT NULL,
    resultid INT NOT NULL,
    CONSTRAINT resultparam_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE auth (
    evalid INT NOT NULL,
    CONSTRAINT auth_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE tombola (
    evalid INT NOT NULL,
    personident VARCHAR NOT NULL,
    CONSTRAINT tombola_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE category (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    evalid INT NOT NULL,
    reihenfolge INT NOT NULL,
    CONSTRAINT category_pkey PRIMARY KEY(id),
    CONSTRAINT category_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE vatyp (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    evalid INT NOT NULL,
    CONSTRAINT vatyp_pkey PRIMARY KEY(id),
    CONSTRAINT vatyp_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE veranstaltung (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    kvvid VARCHAR NOT NULL,
    categoryid INT,
    private SMALLINT NOT NULL,
    evalid INT NOT NULL,
    dozentid INT,
    webboxid INT,
    typ INT,
    participants INT,
    free1 VARCHAR,
    free2 VARCHAR,
    free3 VARCHAR,
    onlinerunstatus SMALLINT,
    CONSTRAINT veranstaltung_pkey PRIMARY KEY(id),
    CONSTRAINT veranstaltung_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation,
    CONSTRAINT onlinerunstatus_check CHECK((onlinerunstatus IS NULL) OR ((onlinerunstatus>=0) AND (onlinerunstatus<=3)))
);

CREATE INDEX veranstaltung_evalid_index ON veranstaltung(evalid);

CREATE INDEX veranstaltung_typ_index ON veranstaltung(typ);

CREATE TABLE vaatt (
    id INT NOT NULL,
    att VARCHAR NOT NULL,
    attid VARCHAR(20) NOT NULL,
    CONSTRAINT vaatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT vaatt_veranstaltung_ref FOREIGN KEY(id) REFERENCES veranstaltung
);

CREATE TABLE istdozent (
    veranstaltungid INT NOT NULL,
    personid INT NOT NULL
);

CREATE INDEX istdozent_veranstaltungid_index ON istdozent(veranstaltungid);

CREATE TABLE isttutor (
    veranstaltungid INT NOT NULL,
    tutorid INT NOT NULL
);

CREATE TABLE authdomain (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    usages INT,
    CONSTRAINT authdomain_pkey PRIMARY KEY(id)
);

CREATE TABLE token (
    textrep VARCHAR NOT NULL,
    authdomainid INT NOT NULL,
    tokentyp INT,
    expires TIMESTAMP,
    CONSTRAINT token_pkey PRIMARY KEY(textrep),
    CONSTRAINT token_authdomain_ref FOREIGN KEY(authdomainid) REFERENCES authdomain
);

CREATE TABLE wurdebenutzt (
    token VARCHAR NOT NULL,
    veranstaltungid INT NOT NULL,
    CONSTRAINT wurdebenutzt_pkey PRIMARY KEY(token,veranstaltungid),
    CONSTRAINT wurdebenutzt_token_ref FOREIGN KEY(token) REFERENCES token(textrep),
    CONSTRAINT wurdebenutzt_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung
);

CREATE TABLE eval2domain (
    evalid INT NOT NULL,
    authdomainid INT NOT NULL,
    CONSTRAINT eval2domain_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation,
    CONSTRAINT eval2domain_authdomain_ref FOREIGN KEY(authdomainid) REFERENCES authdomain
);

CREATE TABLE va2domain (
    veranstaltungid INT NOT NULL,
    authdomainid INT NOT NULL,
    CONSTRAINT va2domain_pkey PRIMARY KEY(veranstaltungid,authdomainid),
    CONSTRAINT va2domain_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung,
    CONSTRAINT va2domain_authdomain_ref FOREIGN KEY(authdomainid) REFERENCES authdomain
);

CREATE TABLE fragenkatalog (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    evalid INT,
    beschreibung VARCHAR,
    about VARCHAR,
    topblockid INT NOT NULL,
    place INT NOT NULL,
    CONSTRAINT fragenkatalog_pkey PRIMARY KEY(id)
);

CREATE TABLE linkedcatalogs (
    evalid INT NOT NULL,
    catalogid INT NOT NULL,
    place INT NOT NULL,
    CONSTRAINT linkedcatalogs_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation,
    CONSTRAINT linkedcatalogs_fragenkatalog_ref FOREIGN KEY(catalogid) REFERENCES fragenkatalog
);

CREATE TABLE vatokatalog (
    fragenkatalog INT NOT NULL,
    veranstaltungid INT NOT NULL,
    reihenfolge INT NOT NULL
);

CREATE INDEX vatokatalog_fragenkatalog_index ON vatokatalog(fragenkatalog);

CREATE TABLE defaultcatalog (
    vatyp INT NOT NULL,
    fragenkatalog INT NOT NULL,
    reihenfolge INT NOT NULL
);

CREATE INDEX defaultcatalog_fragenkatalog_index ON defaultcatalog(fragenkatalog);

CREATE TABLE antwortrange (
    id INT NOT NULL,
    steps INT NOT NULL,
    "min" VARCHAR(25),
    "max" VARCHAR(25),
    optimum INT,
    CONSTRAINT antwortrange_pkey PRIMARY KEY(id)
);

CREATE TABLE frage (
    id INT NOT NULL,
    textrep VARCHAR,
    gewicht INT,
    typ SMALLINT NOT NULL,
    reihenfolge INT NOT NULL,
    antwortrangeid INT,
    minval INT,
    maxval INT,
    publicrep SMALLINT,
    tutor SMALLINT NOT NULL,
    zwang SMALLINT NOT NULL,
    questionblockid INT NOT NULL,
    notelabel VARCHAR,
    note VARCHAR,
    CONSTRAINT frage_pkey PRIMARY KEY(id),
    CONSTRAINT frage_antwortrange_ref FOREIGN KEY(antwortrangeid) REFERENCES antwortrange,
    CONSTRAINT frage_typ CHECK((typ>=0) AND (typ<=6)),
    CONSTRAINT frage_typ_valid CHECK (
        ((typ = 0) AND (gewicht IS NOT NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NULL) AND (maxval IS NULL))
     OR ((typ = 1) AND (antwortrangeid IS NULL) AND (publicrep IS NOT NULL))
     OR ((typ = 2) AND (gewicht IS NOT NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NULL) AND (minval IS NOT NULL) AND (maxval IS NOT NULL))
     OR ((typ = 3) AND (antwortrangeid IS NOT NULL) AND (gewicht IS NOT NULL)
         AND (publicrep IS NULL) AND (minval IS NULL) AND (maxval IS NULL))
     OR ((typ = 6) AND (antwortrangeid IS NULL) AND (publicrep IS NULL))
     OR ((typ = 4 OR typ = 5) AND (gewicht IS NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NULL) AND (minval IS NULL) AND (maxval IS NULL))),
    CONSTRAINT zwang_bool CHECK((zwang=0) OR (zwang=1))
);

CREATE TABLE istmoeglich (
    frageid INT NOT NULL,
    antwort VARCHAR,
    reihenfolge INT NOT NULL,
    gewicht INT,
    externalid VARCHAR DEFAULT NULL,
    type SMALLINT NOT NULL,
    CONSTRAINT istmoeglich_frage_ref FOREIGN KEY(frageid) REFERENCES frage,
    CONSTRAINT istmoeglich_type_valid CHECK((type>=0) AND (type<=2))
);

CREATE TABLE rawdatavl (
    id INT NOT NULL,
    veranstaltungid INT NOT NULL,
    durationseconds INT,
    timerep TIMESTAMP,
    participantid INT,
    CONSTRAINT rawdatavl_pkey PRIMARY KEY(id),
    CONSTRAINT rawdatavl_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung
);

CREATE INDEX rawdatavl_veranstaltungid_index ON rawdatavl(veranstaltungid);

CREATE TABLE rawdata (
    id INT NOT NULL,
    frageid INT NOT NULL,
    antwort VARCHAR,
    personid INT NOT NULL,
    CONSTRAINT rawdata_rawdatavl_ref FOREIGN KEY(id) REFERENCES rawdatavl
);

CREATE INDEX rawdata_personid_index ON rawdata(personid);

CREATE TABLE bewertung (
    veranstaltungid INT NOT NULL,
    personid INT NOT NULL,
    antwort VARCHAR,
    klickfrageid INT NOT NULL,
    anzahl INT NOT NULL
);

CREATE INDEX bewertung_klickfrageid_index ON bewertung(klickfrageid);

CREATE INDEX bewertung_veranstaltungid_index ON bewertung(veranstaltungid);

CREATE TABLE kommentar (
    id INT NOT NULL,
    veranstaltungid INT NOT NULL,
    person INT NOT NULL,
    frageid INT NOT NULL,
    textrep VARCHAR NOT NULL,
    rawdataid INT,
    clearance INT,
    CONSTRAINT kommentar_pkey PRIMARY KEY(id)
);

CREATE INDEX kommentar_res_index ON kommentar(veranstaltungid,person,frageid);

CREATE TABLE imagecomment (
    id INT NOT NULL,
    veranstaltungid INT NOT NULL,
    person INT NOT NULL,
    frageid INT NOT NULL,
    rawdataid INT,
    mimetype VARCHAR(30) NOT NULL,
    value BYTEA NOT NULL,
    CONSTRAINT imagecomment_pkey PRIMARY KEY(id)
);

CREATE TABLE questionimage (
    frageid INT NOT NULL,
    mimetype VARCHAR(30) NOT NULL,
    value BYTEA NOT NULL,
    CONSTRAINT questionimage_pkey PRIMARY KEY(frageid),
    CONSTRAINT questionimage_frage_ref FOREIGN KEY(frageid) REFERENCES frage
);

CREATE TABLE questionnare (
    id INT NOT NULL,
    xmlstring VARCHAR NOT NULL,
    veranstaltungid INT NOT NULL,
    pdf BYTEA,
    type SMALLINT NOT NULL,
    genericid INT,
    CONSTRAINT questionnare_pkey PRIMARY KEY(id),
    CONSTRAINT questionnare_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung,
    CONSTRAINT questionnaire_questionnaire_ref FOREIGN KEY(genericid) REFERENCES questionnare,
    CONSTRAINT questionnaire_type_valid CHECK((type>=0) AND (type<=3))
);

CREATE TABLE serverschloss (
    clientid INT NOT NULL,
    timerep TIMESTAMP NOT NULL
);

CREATE TABLE serverclosed (
    starttime TIMESTAMP NOT NULL,
    estimatedstoptime TIMESTAMP,
    reason VARCHAR NOT NULL,
    contact VARCHAR,
    performed BOOLEAN NOT NULL
);

CREATE TABLE gradingkey (
    uptopoints INT NOT NULL,
    grade VARCHAR(40) NOT NULL,
    catalogid INT NOT NULL,
    CONSTRAINT gradingkey_catalog_ref FOREIGN KEY(catalogid) REFERENCES fragenkatalog
);

CREATE TABLE tokentyp (
    id INT NOT NULL,
    typname VARCHAR NOT NULL,
    beschreibung VARCHAR,
    CONSTRAINT tokentyp_pkey PRIMARY KEY(id)
);

CREATE TABLE gewinn (
    id INT NOT NULL,
    evalid INT NOT NULL,
    name VARCHAR NOT NULL,
    beschreibung VARCHAR,
    code VARCHAR,
    gesperrtbIS TIMESTAMP,
    beendet SMALLINT NOT NULL,
    CONSTRAINT gewinn_pkey PRIMARY KEY(id),
    CONSTRAINT gewinn_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE indikator (
    id INT NOT NULL,
    userid VARCHAR,
    name VARCHAR NOT NULL,
    type VARCHAR NOT NULL,
    importance INT NOT NULL,
    place INT NOT NULL,
    CONSTRAINT indikator_pkey PRIMARY KEY(id)
);

CREATE TABLE indikatoratt (
    indikatorid INT NOT NULL,
    keyrep VARCHAR NOT NULL,
    value VARCHAR NOT NULL,
    CONSTRAINT indikatorid_pkey PRIMARY KEY(indikatorid,keyrep),
    CONSTRAINT indikatoratt_indikator_ref FOREIGN KEY(indikatorid) REFERENCES indikator ON DELETE CASCADE
);

CREATE TABLE indikatortofragen (
    indikatorid INT NOT NULL,
    frageid INT NOT NULL,
    CONSTRAINT indikatortofragen_frage_ref FOREIGN KEY(frageid) REFERENCES frage ON DELETE CASCADE,
    CONSTRAINT indikatortofragen_indikator_ref FOREIGN KEY(indikatorid) REFERENCES indikator ON DELETE CASCADE
);

CREATE TABLE evalpagetowebbox (
    page VARCHAR(30) NOT NULL,
    webboxid INT NOT NULL,
    evalid INT NOT NULL,
    reihenfolge INT NOT NULL,
    active SMALLINT NOT NULL,
    CONSTRAINT evalpagetowebbox_webbox_ref FOREIGN KEY(webboxid) REFERENCES webbox,
    CONSTRAINT evalpagetowebbox_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation,
    CONSTRAINT evalpagetowebbox_active_valid CHECK((active>=0) AND (active<=1))
);

CREATE TABLE linkedvas (
    veranstaltungid INT NOT NULL,
    confirmed INT NOT NULL,
    evaluationid INT NOT NULL,
    CONSTRAINT linkedvas_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung ON UPDATE CASCADE,
    CONSTRAINT linkedvas_evaluation_ref FOREIGN KEY(evaluationid) REFERENCES evaluation ON UPDATE CASCADE
);

CREATE TABLE fragenkatalogatt (
    id INT NOT NULL,
    attid VARCHAR(20) NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT fragenkatalogatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT fragenkatalogatt_fragenkatalog_ref FOREIGN KEY(id) REFERENCES fragenkatalog
);

CREATE TABLE frageatt (
    id INT NOT NULL,
    attid VARCHAR(20) NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT frageatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT frageatt_frage_ref FOREIGN KEY(id) REFERENCES frage
);

CREATE TABLE vaabo (
    veranstaltungid INT NOT NULL,
    email VARCHAR NOT NULL,
    lastrawid INT,
    CONSTRAINT vaabo_pkey PRIMARY KEY(veranstaltungid,email),
    CONSTRAINT vaabo_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung
);

CREATE TABLE scans (
    rawid INT NOT NULL,
    pageno INT NOT NULL,
    filename VARCHAR NOT NULL,
    filedate TIMESTAMP NOT NULL,
    uploadtime TIMESTAMP NOT NULL,
    CONSTRAINT scans_pkey PRIMARY KEY(rawid,pageno),
    CONSTRAINT scans_rawid_ref FOREIGN KEY(rawid) REFERENCES rawdatavl
);

CREATE TABLE rawdataperson (
    id INT NOT NULL,
    personid INT NOT NULL,
    istutor SMALLINT NOT NULL,
    CONSTRAINT rawdataperson_rawdatavl_ref FOREIGN KEY(id) REFERENCES rawdatavl,
    CONSTRAINT rawdataperson_person_ref FOREIGN KEY(personid) REFERENCES person
);

CREATE TABLE questionblock (
    id INT NOT NULL,
    parentid INT,
    place INT NOT NULL,
    name VARCHAR,
    randomized BOOLEAN NOT NULL,
    targetlayer SMALLINT,
    CONSTRAINT questionblock_pkey PRIMARY KEY(id),
    CONSTRAINT questionblock_questionblock_ref FOREIGN KEY(parentid) REFERENCES questionblock,
    CONSTRAINT targetlayer_check CHECK((targetlayer=0) OR (targetlayer=1))
);

CREATE TABLE antwortalt (
    antwortrangeid INT NOT NULL,
    text VARCHAR NOT NULL,
    type SMALLINT NOT NULL,
    CONSTRAINT antwortalt_pkey PRIMARY KEY(antwortrangeid,type),
    CONSTRAINT antwortalt_type_ref FOREIGN KEY(antwortrangeid) REFERENCES antwortrange,
    CONSTRAINT legal_typ CHECK(((type>=0) AND (type<=1)) OR ((type>=3) AND (type<=12)))
);

CREATE TABLE categoryatt (
    id INT NOT NULL,
    attid VARCHAR(20) NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT categoryatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT categoryatt_veranstaltung_ref FOREIGN KEY(id) REFERENCES category
);

CREATE TABLE evaluationatt (
    id INT NOT NULL,
    attid VARCHAR(20) NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT evaluationatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT evaluationatt_frage_ref FOREIGN KEY(id) REFERENCES evaluation
);

CREATE TABLE personatt (
    id INT NOT NULL,
    attid VARCHAR(20) NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT personatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT personatt_person_ref FOREIGN KEY(id) REFERENCES person
);

CREATE TABLE pendingquestionnaire (
    id INT NOT NULL,
    token VARCHAR NOT NULL,
    veranstaltungid INT NOT NULL,
    lastupdate TIMESTAMP,
    starttime TIMESTAMP,
    CONSTRAINT pendingquestionnaire_pkey PRIMARY KEY(id),
    CONSTRAINT pendingquestionnaire_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung
);

CREATE TABLE pendingdata (
    pendingid INT NOT NULL,
    frageid VARCHAR NOT NULL,
    antwort VARCHAR,
    CONSTRAINT pendingdata_pendingquestionnaire_ref FOREIGN KEY(pendingid) REFERENCES pendingquestionnaire
);

CREATE TABLE questionblockatt (
    id INT NOT NULL,
    attid VARCHAR(20) NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT questionblockatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT questionblockatt_questionblock_ref FOREIGN KEY(id) REFERENCES questionblock
);

CREATE TABLE participant (
    id INT NOT NULL,
    title VARCHAR,
    lastname VARCHAR,
    firstname VARCHAR,
    co VARCHAR,
    street VARCHAR,
    zipcode VARCHAR,
    city VARCHAR,
    country VARCHAR,
    emailaddress VARCHAR,
    telephone1 VARCHAR,
    telephone2 VARCHAR,
    free1 VARCHAR,
    free2 VARCHAR,
    free3 VARCHAR,
    free4 VARCHAR,
    free5 VARCHAR,
    projectid INT NOT NULL,
    token VARCHAR,
    CONSTRAINT participant_pkey PRIMARY KEY(id),
    CONSTRAINT participant_evaluation_ref FOREIGN KEY(projectid) REFERENCES evaluation,
    CONSTRAINT participant_token_ref FOREIGN KEY(token) REFERENCES token(textrep)
);

CREATE TABLE filterquestion (
    questionblockid INT NOT NULL,
    questionid INT NOT NULL,
    place SMALLINT NOT NULL,
    filtertype SMALLINT NOT NULL,
    relation2next SMALLINT NOT NULL,
    CONSTRAINT filterquestion_pkey PRIMARY KEY(questionblockid,questionid),
    CONSTRAINT filterquestion_questionblock_ref FOREIGN KEY(questionblockid) REFERENCES questionblock,
    CONSTRAINT filterquestion_frage_ref FOREIGN KEY(questionid) REFERENCES frage,
    CONSTRAINT filtertype_check CHECK(((filtertype IS NULL) OR (filtertype=0)) OR (filtertype=1)),
    CONSTRAINT relation2next_check CHECK((relation2next=0) OR (relation2next=1))
);

CREATE TABLE filteranswer (
    questionblockid INT NOT NULL,
    questionid INT NOT NULL,
    answer VARCHAR NOT NULL,
    CONSTRAINT filteranswer_pkey PRIMARY KEY(questionblockid,questionid,answer),
    CONSTRAINT filteranswer_filterquestion_ref FOREIGN KEY(questionblockid,questionid) REFERENCES filterquestion(questionblockid,questionid)
);

CREATE TABLE participantquestionnaires (
    participantid INT NOT NULL,
    veranstaltungid INT NOT NULL,
    printdate TIMESTAMP NOT NULL,
    CONSTRAINT participantquestionnaires_pkey PRIMARY KEY(participantid,veranstaltungid),
    CONSTRAINT participantquestionnaires_participant_ref FOREIGN KEY(participantid) REFERENCES participant,
    CONSTRAINT participantquestionnaires_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung
);

ALTER TABLE token ADD CONSTRAINT token_tokentyp_ref FOREIGN KEY(tokentyp) REFERENCES tokentyp;
ALTER TABLE fragenkatalog ADD CONSTRAINT fragenkatalog_questionblock_ref FOREIGN KEY(topblockid) REFERENCES questionblock;
ALTER TABLE frage ADD CONSTRAINT frage_questionblock_ref FOREIGN KEY(questionblockid) REFERENCES questionblock;
ALTER TABLE rawdatavl ADD CONSTRAINT rawdatavl_participant_ref FOREIGN KEY(participantid) REFERENCES participant;

CREATE INDEX token_textrep_upper ON token (upper(textrep));

INSERT INTO fach (id, name, archived) VALUES (1, 'Standard', 0);
-- The rows that the update steps insert (update49To50 ... update106To107). The JDBC escape
-- {fn CHAR(10)} is a line break in both dialects.
INSERT INTO properties (keyrep, value, fachid) VALUES ('fillout.instruction', 'So füllen Sie den Bogen aus:' || {fn CHAR(10)}
 || '$$markierung$$ so markieren Sie Ihre Antwort ' || {fn CHAR(10)} || '$$korrektur$$ so koorigieren Sie eine Antwort' || {fn CHAR(10)}
 || 'Verwenden Sie einen Kugelschreiber. Vermeiden Sie Bleistifte. Dieser Bogen wird maschinell erfasst.', 1);
INSERT INTO tokentyp (id, typname, beschreibung) VALUES (1, 'Token', 'Mehrfachtoken');
INSERT INTO tokentyp (id, typname, beschreibung) VALUES (4, 'Manuelles Token', 'Token für die manuelle Eingabe von Papierfragebögen.');
INSERT INTO tokentyp (id, typname, beschreibung) VALUES (5, 'Universaltoken', 'Ein Token für die gesamte Evaluation.');
INSERT INTO tokentyp (id, typname, beschreibung) VALUES (6, 'Stud.IP-Token', 'Token für die externe Authentifizierung mittels Stud.IP.');
INSERT INTO tokentyp (id, typname, beschreibung) VALUES (7, 'bu-Tokens', 'Tokens für die externe Authentifizierung der Beispiel-Universität');
-- the sequence goes on after the token types above, for those that are added through it
ALTER SEQUENCE tokentypseq RESTART WITH 8;
INSERT INTO properties (keyrep, value) VALUES ('dbschema.version', '123');

-- COMMIT
