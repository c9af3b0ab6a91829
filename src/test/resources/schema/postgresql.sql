DROP TABLE IF EXISTS "book";
CREATE TABLE "book" (
	"id" bigserial PRIMARY KEY,
	"title" character varying(100),
	"code" character varying(32),
	"pages" integer,
	"words" bigint,
	"price" double precision,
	"available" boolean,
	"published" timestamp with time zone,
	"status" integer,
	"secret" character varying(100),
	"password" character varying(100),
	"note" character varying(20) DEFAULT 'fixed',
	"create_user" character varying(50),
	"create_ip" character varying(50),
	"create_date" timestamp with time zone,
	"update_user" character varying(50),
	"update_ip" character varying(50),
	"update_date" timestamp with time zone,
	"version_no" integer NOT NULL
);
DROP TABLE IF EXISTS "chapter";
CREATE TABLE "chapter" (
	"id" bigserial PRIMARY KEY,
	"book_id" bigint,
	"title" character varying(100)
);
