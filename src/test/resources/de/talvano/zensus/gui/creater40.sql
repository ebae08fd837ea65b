-- Schema at version 40 as a file of that version holds it: KlausMainTest runs updateSchema on it
-- and compares the outcome with createSchema's. A statement ends with ';' on its line, and every
-- continued line starts with a blank.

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
CREATE SEQUENCE gruppeseq;
CREATE SEQUENCE antwortrangeseq;
CREATE SEQUENCE frageseq;
CREATE SEQUENCE rawdataseq;
CREATE SEQUENCE kommentarseq;
CREATE SEQUENCE imagecommentseq;

CREATE TABLE properties (
    keyrep VARCHAR NOT NULL,
    value VARCHAR(255),
    fachid INT
);

CREATE TABLE fach (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    CONSTRAINT fach_pkey PRIMARY KEY(id)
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
    title VARCHAR(20),
    email VARCHAR,
    sekretariat INT NOT NULL,
    zusatz VARCHAR,
    festangestellt SMALLINT NOT NULL,
    veraltet SMALLINT NOT NULL,
    fachid INT NOT NULL,
    CONSTRAINT person_pkey PRIMARY KEY(id),
    CONSTRAINT person_fach_ref FOREIGN KEY(fachid) REFERENCES fach,
    CONSTRAINT person_festangestellt CHECK ((festangestellt = 0) OR (festangestellt = 1)),
    CONSTRAINT person_veraltet CHECK ((veraltet = 0) OR (veraltet = 1))
);

CREATE TABLE benutzer (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    passwordrep VARCHAR,
    fullname VARCHAR,
    email VARCHAR,
    telefon VARCHAR,
    CONSTRAINT benutzer_pkey PRIMARY KEY(id)
);

CREATE TABLE access (
    benutzerid INT NOT NULL,
    fachid INT NOT NULL,
    CONSTRAINT access_benutzer_ref FOREIGN KEY(benutzerid) REFERENCES benutzer,
    CONSTRAINT access_fach_ref FOREIGN KEY(fachid) REFERENCES fach
);

CREATE TABLE schloss (
    benutzerid INT NOT NULL,
    clientid INT NOT NULL,
    fachid INT NOT NULL,
    timerep TIMESTAMP NOT NULL
);

CREATE TABLE documents (
    keyrep VARCHAR NOT NULL,
    fachid INT NOT NULL,
    mimetype VARCHAR(30) NOT NULL,
    value BYTEA NOT NULL,
    description VARCHAR,
    insdate DATE,
    CONSTRAINT documents_pkey PRIMARY KEY(keyrep, fachid)
);

CREATE TABLE mailtemplate (
    name VARCHAR(60) NOT NULL,
    content VARCHAR,
    fachid INT NOT NULL,
    CONSTRAINT mailtemplate_pkey PRIMARY KEY(name),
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
    CONSTRAINT pagetowebbox_active_valid CHECK (active >= 0 AND active <= 1)
);

CREATE TABLE globalevaluation (
    id INT NOT NULL,
    name VARCHAR(40),
    description VARCHAR,
    fromdate DATE,
    todate DATE,
    CONSTRAINT globalevaluation_pkey PRIMARY KEY(id)
);

CREATE TABLE evaluation (
    id INT NOT NULL,
    name VARCHAR(60),
    laeuft SMALLINT NOT NULL,
    fachid INT NOT NULL,
    globalevalid INT,
    finishdate DATE,
    onlinestatus SMALLINT NOT NULL,
    CONSTRAINT evaluation_pkey PRIMARY KEY(id),
    CONSTRAINT evaluation_fach_ref FOREIGN KEY(fachid) REFERENCES fach,
    CONSTRAINT evaluation_globalevaluation_ref FOREIGN KEY(globalevalid) REFERENCES globalevaluation
);

CREATE TABLE evalproperties (
    evalid INT NOT NULL,
    keyrep VARCHAR NOT NULL,
    value VARCHAR(255),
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
    kvvid INT,
    categoryid INT,
    private SMALLINT NOT NULL,
    evalid INT NOT NULL,
    dozentid INT,
    webboxid INT,
    typ INT,
    CONSTRAINT veranstaltung_pkey PRIMARY KEY(id),
    CONSTRAINT veranstaltung_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation
);

CREATE TABLE vaatt (
    id INT NOT NULL,
    attid VARCHAR NOT NULL,
    att VARCHAR NOT NULL,
    CONSTRAINT vaatt_pkey PRIMARY KEY(id,attid),
    CONSTRAINT vaatt_veranstaltung_ref FOREIGN KEY(id) REFERENCES veranstaltung
);

CREATE TABLE istdozent (
    veranstaltungid INT NOT NULL,
    personid INT NOT NULL
);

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
    CONSTRAINT token_pkey PRIMARY KEY(textrep),
    CONSTRAINT token_authdomain_ref FOREIGN KEY(authdomainid) REFERENCES authdomain
);

CREATE TABLE wurdebenutzt (
    token VARCHAR NOT NULL,
    veranstaltungid INT NOT NULL,
    CONSTRAINT wurdebenutzt_pkey PRIMARY KEY(token, veranstaltungid),
    CONSTRAINT wurdebenutzt_token_ref FOREIGN KEY(token) REFERENCES token,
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
    CONSTRAINT va2domain_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung,
    CONSTRAINT va2domain_authdomain_ref FOREIGN KEY(authdomainid) REFERENCES authdomain
);

CREATE TABLE fragenkatalog (
    id INT NOT NULL,
    name VARCHAR NOT NULL,
    evalid INT,
    beschreibung VARCHAR,
    CONSTRAINT fragenkatalog_pkey PRIMARY KEY(id)
);

CREATE TABLE linkedcatalogs (
    evalid INT NOT NULL,
    catalogid INT NOT NULL,
    CONSTRAINT linkedcatalogs_evaluation_ref FOREIGN KEY(evalid) REFERENCES evaluation,
    CONSTRAINT linkedcatalogs_fragenkatalog_ref FOREIGN KEY(catalogid) REFERENCES fragenkatalog
);

CREATE TABLE vatokatalog (
    fragenkatalog INT NOT NULL,
    veranstaltungid INT NOT NULL,
    reihenfolge INT NOT NULL
);

CREATE TABLE defaultcatalog (
    vatyp INT NOT NULL,
    fragenkatalog INT NOT NULL,
    reihenfolge INT NOT NULL
);

CREATE TABLE gruppe (
    id INT NOT NULL,
    fragenkatalog INT NOT NULL,
    beschreibung VARCHAR,
    reihenfolge INT NOT NULL,
    CONSTRAINT gruppe_pkey PRIMARY KEY(id),
    CONSTRAINT gruppe_fragenkatalog_ref FOREIGN KEY(fragenkatalog) REFERENCES fragenkatalog
);

CREATE TABLE antwortrange (
    id INT NOT NULL,
    steps INT NOT NULL,
    "min" VARCHAR(20),
    "max" VARCHAR(20),
    optimum INT,
    CONSTRAINT antwortrange_pkey PRIMARY KEY(id)
);

CREATE TABLE antwort (
    textrep VARCHAR(60) NOT NULL,
    CONSTRAINT antwort_pkey PRIMARY KEY(textrep)
);

CREATE TABLE frage (
    id INT NOT NULL,
    textrep VARCHAR(255) NOT NULL,
    gewicht INT,
    typ SMALLINT NOT NULL,
    gruppeid INT NOT NULL,
    reihenfolge INT NOT NULL,
    antwortrangeid INT,
    minval INT,
    maxval INT,
    publicrep SMALLINT,
    tutor SMALLINT NOT NULL,
    zwang SMALLINT NOT NULL,
    CONSTRAINT frage_pkey PRIMARY KEY(id),
    CONSTRAINT frage_gruppe_ref FOREIGN KEY(gruppeid) REFERENCES gruppe,
    CONSTRAINT frage_antwortrange_ref FOREIGN KEY(antwortrangeid) REFERENCES antwortrange,
    CONSTRAINT frage_typ CHECK (((typ >= 0) AND (typ <= 4))),
    CONSTRAINT zwang_bool CHECK ( zwang = 0 OR zwang = 1 ),
    CONSTRAINT frage_typ_valid CHECK (
        ((typ = 0) AND (gewicht IS NOT NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NULL) AND (minval IS NULL) AND (maxval IS NULL))
     OR ((typ = 1) AND (gewicht IS NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NOT NULL) AND (minval IS NULL) AND (maxval IS NULL))
     OR ((typ = 2) AND (gewicht IS NOT NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NULL) AND (minval IS NOT NULL) AND (maxval IS NOT NULL))
     OR ((typ = 3) AND (antwortrangeid IS NOT NULL) AND (gewicht IS NOT NULL)
         AND (publicrep IS NULL) AND (minval IS NULL) AND (maxval IS NULL))
     OR ((typ = 4) AND (gewicht IS NULL) AND (antwortrangeid IS NULL)
         AND (publicrep IS NULL) AND (minval IS NULL) AND (maxval IS NULL)))
);

CREATE TABLE istmoeglich (
    frageid INT NOT NULL,
    antwort VARCHAR(60) NOT NULL,
    reihenfolge INT NOT NULL,
    gewicht INT,
    CONSTRAINT istmoeglich_frage_ref FOREIGN KEY(frageid) REFERENCES frage,
    CONSTRAINT istmoeglich_antwort_ref FOREIGN KEY(antwort) REFERENCES antwort
);

CREATE TABLE rawdatavl (
    id INT NOT NULL,
    veranstaltungid INT NOT NULL,
    durationseconds INT,
    CONSTRAINT rawdatavl_pkey PRIMARY KEY(id),
    CONSTRAINT rawdatavl_veranstaltung_ref FOREIGN KEY(veranstaltungid) REFERENCES veranstaltung
);

CREATE TABLE rawdata (
    id INT NOT NULL,
    frageid INT NOT NULL,
    antwort VARCHAR(60),
    personid INT NOT NULL,
    CONSTRAINT rawdata_pkey PRIMARY KEY(id, frageid, personid),
    CONSTRAINT rawdata_rawdatavl_ref FOREIGN KEY(id) REFERENCES rawdatavl,
    CONSTRAINT rawdata_antwort_ref FOREIGN KEY(antwort) REFERENCES antwort
);

CREATE TABLE bewertung (
    veranstaltungid INT NOT NULL,
    personid INT NOT NULL,
    antwort VARCHAR(60) NOT NULL,
    klickfrageid INT NOT NULL,
    anzahl INT NOT NULL,
    CONSTRAINT bewertung_antwort_ref FOREIGN KEY(antwort) REFERENCES antwort
);

CREATE TABLE kommentar (
    id INT NOT NULL,
    veranstaltungid INT NOT NULL,
    person INT NOT NULL,
    frageid INT NOT NULL,
    textrep VARCHAR NOT NULL,
    rawdataid INT,
    CONSTRAINT kommentar_pkey PRIMARY KEY(id)
);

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

INSERT INTO fach (id, name) VALUES (1, 'Standard');
INSERT INTO properties (keyrep, value) VALUES ('dbschema.version', '40');

-- COMMIT
