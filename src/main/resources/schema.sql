CREATE TABLE IF NOT EXISTS um_update (
    id serial PRIMARY KEY,
    locale varchar(50),
    ip varchar(50),
    umversionfrom varchar(50),
    umversionto varchar(50),
    javaversion varchar(100),
    useros varchar(100),
    username varchar(255),
    state varchar(50)
);
